/*
 * Renders a text button that adds a cosmetic option to the cart or removes it. Clicking only edits
 * CosmeticStudio.cartItems. draw() polls option.isInCart and, when it differs from wasInCart,
 * updates the label, its colour and the hover highlight colour together.
 */
package gg.brivodor.gui.studio

import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.RelativeConstraint
import gg.brivodor.elementa.dsl.*
import gg.brivodor.elementa.effects.OutlineEffect
import gg.brivodor.gui.common.HighlightedBlock
import gg.brivodor.universal.USound
import gg.brivodor.vigilance.gui.VigilancePalette

class CartListButton(private val option: CosmeticOption) : HighlightedBlock(
    VigilancePalette.highlight,
    VigilancePalette.brightDivider,
    highlightHoverColor = VigilancePalette.accent,
    padding = 1f,
) {

    private val text: UIText = UIText(if (option.isInCart) "Remove from cart" else "Add to cart").constrain {
        x = CenterConstraint()
        y = CenterConstraint()
    } childOf contentContainer

    private var wasInCart = false

    init {
        constraints.apply {
            // Width follows the label plus 8 px. A 60 px label gives a 68 px button, so switching
            // between the two texts resizes the button.
            width = RelativeConstraint().to(text) + 8.pixels()
            height = 17.pixels()
        }

        enableEffect(OutlineEffect(VigilancePalette.brightHighlight, 1f))

        onClick { event ->
            if (option.isInCart) {
                USound.playButtonPress()
                CosmeticStudio.cartItems.remove(option.cosmetic.id)
            } else {
                USound.playExpSound()
                CosmeticStudio.cartItems.add(option.cosmetic.id)
            }
            event.stopPropagation()
        }
    }

    override fun draw() {

        val inCart = option.isInCart
        // wasInCart starts false, so an option already in the cart gets its warning colour and
        // warning hover on the first draw.
        if (inCart != wasInCart) {
            wasInCart = inCart
            if (inCart) {
                text.setText("Remove from cart")
                text.setColor(VigilancePalette.warning.toConstraint())
                // Hover colour switches to warning while the action would remove the item, and
                // back to accent for adding.
                highlightHoverColorState.set(VigilancePalette.warning)
            } else {
                text.setText("Add to cart")
                text.setColor(VigilancePalette.brightText.toConstraint())
                highlightHoverColorState.set(VigilancePalette.accent)
            }
        }
        super.draw()
    }
}
