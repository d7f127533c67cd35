/*
 * Builds a dialog inside the Modal's HighlightedBlock. Its content column stacks children with
 * SiblingConstraint, so the order of the property initialisers and the init block is the order on
 * screen. Confirm and cancel each run their callback before fadeOut, and the text input, when
 * present, also confirms when activated. The main message can be replaced later through
 * confirmationTextState, which bindConfirmationText can feed from another state.
 */
package gg.brivodor.gui.common.modal

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIWrappedText
import gg.brivodor.elementa.components.input.UITextInput
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.childOf
import gg.brivodor.elementa.dsl.constrain
import gg.brivodor.elementa.dsl.minus
import gg.brivodor.elementa.dsl.percent
import gg.brivodor.elementa.dsl.pixels
import gg.brivodor.elementa.dsl.plus
import gg.brivodor.elementa.dsl.toConstraint
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.elementa.state.State
import gg.brivodor.gui.common.ConfirmDenyButtons
import gg.brivodor.gui.common.HighlightedBlock
import gg.brivodor.gui.common.onSetValueAndNow
import gg.brivodor.vigilance.gui.VigilancePalette

/**
 * The text of [confirmationTextState], an optional [secondaryText], a text input if [inputPlaceholder] is given
 * (at most [maxInputLength] characters; -1: no limit), then confirm and cancel buttons, [padding] px apart in a
 * [modalWidth] px box. Confirm runs [onConfirm] with the input's text (else ""), Cancel [onCancel]; both fade out.
 */
class ConfirmationModal @JvmOverloads constructor(
    confirmationText: String = "",
    secondaryText: String? = null,
    backgroundAlpha: Int = 150,
    confirmButtonText: String = "Confirm",
    cancelButtonText: String = "Cancel",
    modalWidth: Int = 250,
    inputPlaceholder: String? = null,
    padding: Int = 25,
    maxInputLength: Int = -1,
    private val onCancel: () -> Unit = {},
    private val onConfirm: (String) -> Unit = {},
) : Modal(
    HighlightedBlock(VigilancePalette.darkBackground, VigilancePalette.darkHighlight, null, VigilancePalette.darkHighlight),
    backgroundAlpha
) {
    // Setting this state changes the main text through the listener registered in init.
    val confirmationTextState = BasicState(confirmationText)

    private val content = UIContainer().constrain {
        width = modalWidth.pixels()
        // ChildBasedSizeConstraint adds up the children's heights. The extra pixels cover the
        // gaps: padding above the text, padding before the buttons, padding below them, plus 4 for
        // the secondary text and 8 for the input. With padding 25 and both present, that is 75 + 4
        // + 8 = 87 px.
        height = ChildBasedSizeConstraint() +
            (3 * padding + (if (secondaryText != null) 4 else 0) + (if (inputPlaceholder != null) 8 else 0)).pixels()
    } childOf container

    init {
        val text = UIWrappedText(confirmationText, shadow = false, centered = true).constrain {
            x = CenterConstraint()
            y = padding.pixels()
            width = 100.percent() - 20.pixels()
        } childOf content
        // Only later values go through this listener; the first value was passed to UIWrappedText
        // directly.
        confirmationTextState.onSetValue { text.setText(it) }
        if (secondaryText != null) {
            UIWrappedText(secondaryText, shadow = false, centered = true).constrain {
                x = CenterConstraint()
                y = SiblingConstraint(4f)
                width = 100.percent() - 20.pixels()
                color = VigilancePalette.darkText.toConstraint()
            } childOf content
        }
    }

    private val input: UITextInput? = inputPlaceholder?.let { placeholder ->
        UITextInput(placeholder).constrain {
            x = CenterConstraint()
            y = SiblingConstraint(8f)
            width = 100.percent() - 40.pixels()
            height = 10.pixels()
        }.onActivate { confirm() }.childOf(content).also { input ->
            input.onUpdate { if (maxInputLength >= 0 && it.length > maxInputLength) input.setText(it.take(maxInputLength)) }
        }
    }

    val buttonContainer = ConfirmDenyButtons(confirmButtonText, cancelButtonText, { confirm() }, { cancel() }).constrain {
        x = CenterConstraint()
        // Declared last, so SiblingConstraint places the buttons padding px under whichever
        // element sits above them: the input, the secondary text or the main text.
        y = SiblingConstraint(padding.toFloat())
    } childOf content

    private fun confirm() {
        onConfirm(input?.getText() ?: "")
        fadeOut()
    }

    private fun cancel() {
        onCancel()
        fadeOut()
    }

    /** Leaves only the cancel button, centred. */
    fun hideConfirmButton() = buttonContainer.hideConfirmButton()

    /** Shows [state]'s text from now on. */
    fun bindConfirmationText(state: State<String>): ConfirmationModal = apply {
        // Copies the state's value into confirmationTextState now and again on each later change.
        state.onSetValueAndNow { confirmationTextState.set(it) }
    }
}
