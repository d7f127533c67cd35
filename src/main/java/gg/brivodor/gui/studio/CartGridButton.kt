/*
 * Renders a compact cart toggle for one cosmetic option: a plus or checkmark icon next to a
 * shopping cart icon. A left click adds or removes the cosmetic's id in CosmeticStudio.cartItems.
 * The icons are never changed from the click handler. Instead, draw() reads option.isInCart each
 * frame and compares it with wasInCart, so the icon swap and the cart tint follow the cart state
 * however it was changed.
 */
package gg.brivodor.gui.studio

import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIImage
import gg.brivodor.elementa.constraints.AspectConstraint
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.ChildBasedSizeConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.*
import gg.brivodor.elementa.utils.withAlpha
import gg.brivodor.gui.EssentialPalette
import gg.brivodor.gui.common.HighlightedBlock
import gg.brivodor.util.onLeftClick
import gg.brivodor.universal.USound
import gg.brivodor.vigilance.gui.VigilancePalette
import java.awt.Color

class CartGridButton(private val option: CosmeticOption) : HighlightedBlock(VigilancePalette.background.withAlpha(0xFF), highlightHoverColor = VigilancePalette.accent) {

    /**
     * The holder is 10 px wide and one pixel taller than its aspect height, so the swapped icons
     * are centred in the same fixed slot.
     */
    private val imageContainer: UIContainer = UIContainer().constrain {
        x = 2.pixels()
        width = 10.pixels()
        height = AspectConstraint() + 1.pixel()
    } childOf this

    private val addToCartImage: UIImage = EssentialPalette.PLUS_10X.create().constrain {
        x = CenterConstraint() - 1.pixel()
        y = CenterConstraint()
        width = 10.pixels()
        height = AspectConstraint()
    }

    private val inCartImage: UIImage = EssentialPalette.CHECKMARK_8X6.create().constrain {
        x = CenterConstraint() - 1.pixel()
        y = CenterConstraint()
        width = 8.pixels()
        height = 6.pixels()
        color = VigilancePalette.accent.toConstraint()
    }

    private val cartImage: UIImage = EssentialPalette.SHOPPING_CART_12X.create().constrain {
        // SiblingConstraint places the cart just after the icon holder, and the minus one pixel
        // makes it overlap by one. ceil keeps it on whole pixels.
        x = SiblingConstraint().ceil() - 1.pixels()
        y = CenterConstraint().ceil()
        height = 12.pixels()
        width = AspectConstraint()
    }.apply {
        // Tints the cart at construction so an option already in the cart shows the accent colour
        // before any state change is seen in draw().
        if (option.isInCart) {
            constraints.color = VigilancePalette.accent.toConstraint()
        }
    }

    /**
     * Last cart state acted on in draw(). It starts false, so a change is detected only once
     * isInCart differs from it.
     */
    private var wasInCart = false

    private fun activeIcon() = if (option.isInCart) inCartImage else addToCartImage
    private fun inactiveIcon() = if (option.isInCart) addToCartImage else inCartImage

    init {
        constrainBasedOnChildren()
        contentContainer.constrain {
            width = ChildBasedSizeConstraint() + 2.pixels()
            height = 10.pixels()
        }
        // Only one of the two icons is attached at a time. The other is kept detached for
        // replaceChild in draw().
        activeIcon() childOf imageContainer
        cartImage childOf this
        // The branch mirrors the current state: an option in the cart is removed with a
        // button-press sound, and any other option is added with the exp sound. Stopping
        // propagation keeps the click from reaching enclosing components.
        onLeftClick { event ->
            if (option.isInCart) {
                CosmeticStudio.cartItems.remove(option.cosmetic.id)
                USound.playButtonPress()
            } else {
                CosmeticStudio.cartItems.add(option.cosmetic.id)
                USound.playExpSound()
            }
            event.stopPropagation()
        }
    }

    override fun draw() {

        val inCart = option.isInCart

        if (inCart != wasInCart) {
            wasInCart = inCart
            // Swaps the attached icon for the one matching the new state, and recolours the cart
            // to match.
            imageContainer.replaceChild(activeIcon(), inactiveIcon())
            cartImage.setColor((if (inCart) VigilancePalette.accent else Color.WHITE).toConstraint())
        }

        super.draw()
    }
}
