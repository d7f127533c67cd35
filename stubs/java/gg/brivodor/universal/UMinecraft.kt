// Stand-in for the cross-version helper library's game accessors (universal).
package gg.brivodor.universal

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.FontRenderer

object UMinecraft {
    @JvmStatic
    fun getMinecraft(): Minecraft = Minecraft.func_71410_x()

    @JvmStatic
    fun getFontRenderer(): FontRenderer = getMinecraft().field_71466_p
}
