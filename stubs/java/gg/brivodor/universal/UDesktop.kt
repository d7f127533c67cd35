// Stand-in for the cross-version helper library's desktop helper (universal): the "browser" prints the address it is asked to open.
package gg.brivodor.universal

import java.net.URI

object UDesktop {
    @JvmStatic
    fun browse(uri: URI): Boolean {
        println("browse $uri")
        return true
    }
}
