// Stand-in for the UI library's text input (elementa): one line typed into while it is active.
package gg.brivodor.elementa.components.input

import gg.brivodor.elementa.Draw
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.BasicConstraint
import gg.brivodor.elementa.font.DefaultFonts
import java.awt.Color

class UITextInput(private val placeholder: String = "", val shadow: Boolean = true) : UIComponent() {
    private var value = ""
    private var active = false
    private var lineHeight = 9f
    private val updateListeners = mutableListOf<(String) -> Unit>()
    private val activateListeners = mutableListOf<(String) -> Unit>()

    init {
        constraints.height = BasicConstraint { lineHeight }
        onMouseClick { grabWindowFocus() }
    }

    fun getText() = value

    fun setText(text: String) {
        value = text
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setLineHeight(height: Float) {
        lineHeight = height
    }

    fun onUpdate(listener: (String) -> Unit) = apply { updateListeners += listener }

    fun onActivate(listener: (String) -> Unit) = apply { activateListeners += listener }

    override fun focusGained() {
        active = true
    }

    override fun focusLost() {
        active = false
    }

    /**
     * This input keeps no cursor or selection: typed characters are always appended and Backspace
     * only drops the last one, whereas Elementa's UITextInput edits at a movable cursor and
     * supports selection. Its shadow flag is also ignored.
     */
    override fun keyType(typedChar: Char, keyCode: Int) {
        if (!active) return
        super.keyType(typedChar, keyCode)
        when {
            keyCode == 28 || keyCode == 156 -> activateListeners.toList().forEach { it(value) }
            keyCode == 14 -> if (value.isNotEmpty()) changed(value.dropLast(1))
            typedChar != '\u0000' && !typedChar.isISOControl() -> changed(value + typedChar)
        }
    }

    private fun changed(text: String) {
        value = text
        updateListeners.toList().forEach { it(text) }
    }

    override fun draw() {
        val font = DefaultFonts.VANILLA_FONT_RENDERER
        val placeholderShown = value.isEmpty() && !active
        var shown = if (placeholderShown) placeholder else value
        while (shown.length > 1 && font.width(shown) > getWidth()) shown = shown.drop(1)
        val color = if (placeholderShown) Color(0xAA, 0xAA, 0xAA) else getColor()
        Draw.text(left, top, font.width(shown), 9f, shown, color)
        super.draw()
    }
}
