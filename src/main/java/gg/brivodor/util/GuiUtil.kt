package gg.brivodor.util

import net.minecraft.client.Minecraft

object GuiUtil {
    /**
     * The GUI scale for a screen laid out for [width] scaled pixels: the largest scale (at least 1)
     * at which the game window is still that wide, e.g. 1 for an 854 px window and 2 for 1920 px
     * when asked for 850.
     */
    @JvmStatic
    fun getGuiScale(width: Int): Int = maxOf(1, Minecraft.func_71410_x().field_71443_c / width)
}
