// Stand-in for the UI library's WindowScreen (elementa): a game screen showing a Window.
package gg.brivodor.elementa

import gg.brivodor.elementa.components.Window
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiScreen
import net.minecraft.client.gui.ScaledResolution
import net.minecraft.client.main.Input

open class WindowScreen(private var newGuiScale: Int = -1) : GuiScreen() {
    val window = Window().also { it.screen = this }
    private var savedGuiScale = -1

    fun setNewGuiScale(newScale: Int) {
        newGuiScale = newScale
    }

    override fun func_146280_a(mc: Minecraft, width: Int, height: Int) {
        if (newGuiScale == -1) return super.func_146280_a(mc, width, height)
        val settings = mc.field_71474_y
        if (savedGuiScale == -1) savedGuiScale = settings.field_74335_Z
        settings.field_74335_Z = newGuiScale
        val resolution = ScaledResolution(mc)
        super.func_146280_a(mc, resolution.func_78326_a(), resolution.func_78328_b())
    }

    override fun func_146281_b() {
        if (savedGuiScale != -1) field_146297_k.field_71474_y.field_74335_Z = savedGuiScale
        savedGuiScale = -1
        window.unfocus()
        super.func_146281_b()
    }

    override fun func_73863_a(mouseX: Int, mouseY: Int, partialTicks: Float) {
        super.func_73863_a(mouseX, mouseY, partialTicks)
        window.draw()
    }

    /**
     * Only presses reach the window in this stub; the library's WindowScreen also passes mouse
     * releases on to the window.
     */
    override fun func_73864_a(mouseX: Int, mouseY: Int, mouseButton: Int) {
        super.func_73864_a(mouseX, mouseY, mouseButton)
        window.mouseClick(mouseX.toDouble(), mouseY.toDouble(), mouseButton)
    }

    override fun func_146274_d() {
        super.func_146274_d()
        val wheel = Input.getEventDWheel()
        if (wheel != 0) window.mouseScroll(Integer.signum(wheel).toDouble())
    }

    override fun func_73869_a(typedChar: Char, keyCode: Int) {
        keyHandled = false
        window.keyType(typedChar, keyCode)
        if (!keyHandled) super.func_73869_a(typedChar, keyCode)
    }
}
