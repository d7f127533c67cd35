// Stand-in for the cross-version helper library's player wrapper (universal): the game session's player.
package gg.brivodor.universal.wrappers

import gg.brivodor.universal.UMinecraft
import java.util.UUID

object UPlayer {
    @JvmStatic
    fun getUUID(): UUID = UUID.fromString(UMinecraft.getMinecraft().func_110432_I().func_148255_b())
}
