// Stand-in for the UI library's text components (elementa), in the game font.
package gg.brivodor.elementa.components

import gg.brivodor.elementa.Draw
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.constraints.BasicConstraint
import gg.brivodor.elementa.constraints.RelativeConstraint
import gg.brivodor.elementa.font.DefaultFonts
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.elementa.state.State

private val font = DefaultFonts.VANILLA_FONT_RENDERER

open class UIText(text: String = "", val shadow: Boolean = true) : UIComponent() {
    private var textState: State<String> = BasicState(text)

    init {
        constraints.width = BasicConstraint { font.width(getText()) * getTextScale() }
        constraints.height = BasicConstraint { 9f * getTextScale() }
    }

    fun bindText(state: State<String>) = apply { textState = state }

    fun getText(): String = textState.get()

    fun setText(text: String) = apply { textState = BasicState(text) }

    /**
     * The shadow flag is never passed on, so the text is drawn without the drop shadow that
     * Elementa's UIText adds when shadow is true.
     */
    override fun draw() {
        val scale = getTextScale()
        Draw.text(left, top, font.width(getText()) * scale, 9f * scale, getText(), getColor())
        super.draw()
    }
}

open class UIWrappedText(
    private var text: String = "",
    val shadow: Boolean = true,
    private val centered: Boolean = false,
    private val trimText: Boolean = false,
    private val lineSpacing: Float = 9f,
    private val trimmedTextSuffix: String = "...",
) : UIComponent() {
    init {
        constraints.width = RelativeConstraint(1f)
        constraints.height = BasicConstraint { wrap(unbounded = true).size * lineSpacing * getTextScale() }
    }

    fun getText() = text

    fun setText(text: String) = apply { this.text = text }

    private fun wrap(unbounded: Boolean = false): List<String> {
        val scale = getTextScale()
        val max = getWidth() / scale
        val lines = mutableListOf<String>()
        for (paragraph in text.split("\n")) {
            var line = ""
            for (word in paragraph.split(" ")) {
                val next = if (line.isEmpty()) word else "$line $word"
                if (line.isNotEmpty() && font.width(next) > max) {
                    lines += line
                    line = word
                } else {
                    line = next
                }
            }
            lines += line
        }
        if (unbounded || !trimText) return lines
        val fit = (getHeight() / (lineSpacing * scale)).toInt().coerceAtLeast(1)
        if (lines.size <= fit) return lines
        var last = lines[fit - 1]
        while (last.isNotEmpty() && font.width(last + trimmedTextSuffix) > max) last = last.dropLast(1)
        return lines.take(fit - 1) + (last.trimEnd() + trimmedTextSuffix)
    }

    /**
     * As in UIText here, shadow is ignored and no drop shadow is drawn, unlike Elementa.
     */
    override fun draw() {
        val scale = getTextScale()
        wrap().forEachIndexed { i, line ->
            val w = font.width(line) * scale
            val x = if (centered) left + (getWidth() - w) / 2f else left
            Draw.text(x, top + i * lineSpacing * scale, w, 9f * scale, line, getColor())
        }
        super.draw()
    }
}
