/*
 * Builds one wardrobe row for a cosmetic and decides what its state column shows. The slot comes
 * from the cosmetic's type through CosmeticsManager. The state text is set only by updateState,
 * which CosmeticStudio calls on every row after populating, so a new row shows no state until
 * then. Cart membership and previews are read from CosmeticStudio's companion state, so every row
 * sees the same cart and outfit.
 */
package gg.brivodor.gui.studio

import gg.brivodor.Essential
import gg.brivodor.cosmetics.CosmeticSlot
import gg.brivodor.cosmetics.model.Cosmetic
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.components.UIBlock
import gg.brivodor.elementa.components.UIContainer
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.constraints.SiblingConstraint
import gg.brivodor.elementa.dsl.*
import gg.brivodor.network.connectionmanager.cosmetics.CosmeticsManager
import gg.brivodor.vigilance.gui.VigilancePalette

/**
 * A wardrobe row: the cosmetic's name and slot, its state (Equipped, Previewing or Owned) and its
 * cart button, a CartListButton in the cart view and a CartGridButton otherwise.
 */
class CosmeticOption(val cosmetic: Cosmetic, val cartView: Boolean) : UIBlock(VigilancePalette.getDarkHighlight()) {
    val cosmeticsManager: CosmeticsManager = Essential.getInstance().connectionManager.cosmeticsManager
    /**
     * Null when CosmeticsManager does not know the type; the row then shows an empty slot label
     * and can never read Equipped or Previewing.
     */
    val shopCategory: CosmeticSlot? = cosmeticsManager.getCosmeticType(cosmetic.type)?.slot

    /** Placed only for cosmetics that have settings, which the catalogue has none of. */
    val settingsImage: UIComponent = UIContainer()

    val isInCart: Boolean
        get() = cosmetic.id in CosmeticStudio.cartItems

    private val state = UIText("").constrain {
        x = 170.pixels()
        y = CenterConstraint()
    }

    init {
        constrain {
            // Stacks each row 2 pixels below its previous sibling in the scroll list.
            y = SiblingConstraint(2f)
            width = 100.percent()
            height = 20.pixels()
        }
        UIText(cosmetic.name).constrain {
            x = 4.pixels()
            y = CenterConstraint()
        } childOf this
        UIText(shopCategory?.name ?: "").constrain {
            x = 110.pixels()
            y = CenterConstraint()
            color = VigilancePalette.getDarkText().toConstraint()
        } childOf this
        state childOf this
        (if (cartView) CartListButton(this) else CartGridButton(this)).constrain {
            x = 4.pixels(alignOpposite = true)
            y = CenterConstraint()
        } childOf this
    }

    fun isPurchased() = cosmeticsManager.isOwned(cosmetic.id)

    fun isPreviewing() = shopCategory != null &&
        CosmeticStudio.previewingCosmetics[CosmeticStudio.equippedOutfit.get()][shopCategory]?.id == cosmetic.id

    fun updateState() {
        // The first match wins: an equipped cosmetic reads Equipped even if it is also previewed,
        // and an owned one that is being previewed reads Previewing.
        state.setText(when {
            shopCategory != null && cosmeticsManager.getEquippedCosmetics()[shopCategory] == cosmetic.id -> "Equipped"
            isPreviewing() -> "Previewing"
            isPurchased() -> "Owned"
            else -> ""
        })
    }
}
