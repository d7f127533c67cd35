// Stand-in for the cross-version helper library's keyboard helper (universal).
package gg.brivodor.universal

import net.minecraft.client.main.Input

object UKeyboard {
    const val KEY_ESCAPE = 1

    @JvmStatic
    fun isShiftKeyDown(): Boolean = Input.isShiftDown()
}
