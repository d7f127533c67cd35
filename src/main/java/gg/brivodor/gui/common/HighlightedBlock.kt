/*
 * Draws a border by filling the whole block with the highlight colour and insetting a
 * background-coloured contentContainer by the padding on every side. addChild is overridden to
 * send children into contentContainer. Mouse enter and leave animate both colours, and
 * highlightHoverColorState lets the hover border colour change later.
 */
package gg.brivodor.gui.common

import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.minus
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.plus
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.util.animateColor
import gg.brivodor.vigilance.gui.VigilancePalette
import java.awt.Color

/**
 * A highlight-coloured block around [contentContainer] (background colour, inset by [padding] px), which gets
 * the children added to this block. Hovering animates both to their hover colours (null: background stays).
 */
open class HighlightedBlock(
    private val backgroundColor: Color,
    private val highlightColor: Color = VigilancePalette.highlight,
    private val backgroundHoverColor: Color? = null,
    highlightHoverColor: Color = highlightColor,
    private val padding: Float = 1f,
) : UIBlock(highlightColor) {

    val highlightHoverColorState = BasicState(highlightHoverColor)

    val contentContainer: UIBlock = UIBlock(backgroundColor).constrain {
        x = padding.pixels()
        y = padding.pixels()
        // The padding is subtracted on both sides: with padding 1 in a 100 px block, the content
        // is 98 px wide and starts at x 1.
        width = 100.percent() - (2 * padding).pixels()
        height = 100.percent() - (2 * padding).pixels()
    }

    init {
        // This must call super, because the overridden addChild would try to add contentContainer
        // to itself.
        super.addChild(contentContainer)
        onMouseEnter {
            animateColor(highlightHoverColorState.get())
            contentContainer.animateColor(backgroundHoverColor ?: backgroundColor)
        }
        onMouseLeave {
            animateColor(highlightColor)
            contentContainer.animateColor(backgroundColor)
        }
        highlightHoverColorState.onSetValue {
            // Recolours only while hovered; otherwise the new colour takes effect on the next
            // mouse enter.
            if (isHovered()) animateColor(it)
        }
    }

    override fun addChild(component: UIComponent): UIComponent = apply { contentContainer.addChild(component) }

    /** Sizes [contentContainer] to its children and this block to [contentContainer] plus the padding. */
    fun constrainBasedOnChildren() {
        constrain {
            // For example, content 40 px wide with padding 1 makes the block 42 px wide.
            width = ChildBasedSizeConstraint() + (2 * padding).pixels()
            height = ChildBasedSizeConstraint() + (2 * padding).pixels()
        }
        contentContainer.constrain {
            width = ChildBasedSizeConstraint()
            height = ChildBasedSizeConstraint()
        }
    }
}
