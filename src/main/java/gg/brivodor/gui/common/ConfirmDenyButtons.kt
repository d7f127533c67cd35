package gg.brivodor.gui.common

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.minus
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels

/** A confirm button on the left half and a deny button on the right half of a 150 x 20 px row. */
class ConfirmDenyButtons(
    confirmText: String,
    denyText: String,
    onConfirm: () -> Unit,
    onDeny: () -> Unit,
) : UIContainer() {

    private val confirmButton = StyledButton(2, confirmText, onClick = onConfirm).constrain {
        width = 50.percent() - 2.pixels()
        height = 100.percent()
    } childOf this

    val denyButton = StyledButton(4, denyText, onClick = onDeny).constrain {
        x = 0.pixels(alignOpposite = true)
        width = 50.percent() - 2.pixels()
        height = 100.percent()
    } childOf this

    init {
        constrain {
            width = 150.pixels()
            height = 20.pixels()
        }
    }

    /** Removes the confirm button and centres the deny button in the row. */
    fun hideConfirmButton() {
        removeChild(confirmButton)
        denyButton.constrain { x = CenterConstraint() }
    }
}
