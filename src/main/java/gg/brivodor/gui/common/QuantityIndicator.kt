/*
 * Shows a count as centred text on a dark block that sizes itself from that text, so a longer
 * number widens the block.
 */
package gg.brivodor.gui.common

import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.plus
import gg.brivodor.vigilance.gui.VigilancePalette

/** A small block showing a count, sized to its text plus 2 px on each side. */
class QuantityIndicator : UIBlock(VigilancePalette.darkBackground) {

    val containerText = UIText("0").constrain {
        x = CenterConstraint()
        y = CenterConstraint()
    } childOf this

    init {
        constrain {
            // The block is 4 px wider and 2 px taller than the text, so a label 12 px wide gives a
            // block 16 px wide.
            width = ChildBasedSizeConstraint() + 4.pixels()
            height = ChildBasedSizeConstraint() + 2.pixels()
        }
    }

    fun setQuantity(quantity: String) {
        containerText.setText(quantity)
    }

    /**
     * Converts with toString, so 0 shows "0", the same as the initial text.
     */
    fun setQuantity(quantity: Int) = setQuantity(quantity.toString())
}
