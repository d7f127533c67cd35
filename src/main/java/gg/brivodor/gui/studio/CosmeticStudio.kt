package gg.brivodor.gui.studio

import gg.brivodor.Essential
import gg.brivodor.cosmetics.CosmeticSlot
import gg.brivodor.cosmetics.model.Cosmetic
import gg.brivodor.elementa.WindowScreen
import gg.brivodor.elementa.components.ScrollComponent
import gg.brivodor.elementa.components.UIText
import gg.brivodor.elementa.constraints.CenterConstraint
import gg.brivodor.elementa.dsl.*
import gg.brivodor.elementa.state.BasicState
import gg.brivodor.gui.common.StyledButton
import gg.brivodor.model.BedrockModel

/**
 * The wardrobe: each cosmetic of the catalogue as a CosmeticOption. Clicking one equips or unequips
 * it when owned and previews it or stops otherwise (CosmeticOptionLeftClick); its cart button adds
 * it to the cart or takes it out. "Cart" switches to the cart view, the cart's cosmetics alone.
 * Each frame it draws the outfit it edits: per slot, the cosmetic previewed there, else the one equipped.
 */
class CosmeticStudio : WindowScreen() {
    private val cosmeticsManager = Essential.getInstance().connectionManager.cosmeticsManager
    private var cartView = false
    private val models = mutableMapOf<Pair<String, String>, BedrockModel>()

    private val options = ScrollComponent("No cosmetics").constrain {
        x = CenterConstraint()
        y = 24.pixels()
        width = 300.pixels()
        height = 100.percent() - 56.pixels()
    } childOf window

    private val viewButton = StyledButton(4, "Cart") {
        cartView = !cartView
        populate()
    }.constrain {
        x = CenterConstraint()
        y = 6.pixels(alignOpposite = true)
        width = 80.pixels()
        height = 20.pixels()
    } childOf window

    init {
        UIText("Wardrobe").constrain {
            x = CenterConstraint()
            y = 8.pixels()
        } childOf window
        populate()
    }

    private fun populate() {
        viewButton.buttonTextState.set(if (cartView) "Back" else "Cart")
        options.clearChildren()
        for (cosmetic in cosmeticsManager.getCosmetics()) {
            if (cartView && cosmetic.id !in cartItems) continue
            val option = CosmeticOption(cosmetic, cartView)
            option.onMouseClick(CosmeticOptionLeftClick(option, this))
            option childOf options
        }
        updateEquippedState()
    }

    override fun func_73863_a(mouseX: Int, mouseY: Int, partialTicks: Float) {
        super.func_73863_a(mouseX, mouseY, partialTicks)
        val skinType = field_146297_k.field_71439_g?.func_175154_l() ?: return
        val equipped = cosmeticsManager.getEquippedCosmetics()
        for (slot in CosmeticSlot.values()) {
            val cosmetic = previewingCosmetics[equippedOutfit.get()][slot]
                ?: equipped[slot]?.let(cosmeticsManager::getCosmetic) ?: continue
            models.getOrPut(cosmetic.id to skinType) { BedrockModel(cosmetic, skinType) }.render()
        }
    }

    /** Shows each option's state again after an equip, unequip or preview. */
    fun updateEquippedState() {
        options.allChildren.forEach { (it as CosmeticOption).updateState() }
    }

    companion object {
        /** Ids of the cosmetics in the cart. */
        val cartItems = mutableSetOf<String>()

        /** The index of the outfit worn, the one the wardrobe edits. */
        val equippedOutfit = BasicState(0)

        /** Per outfit (the player has three), the unowned cosmetic previewed in each slot. */
        val previewingCosmetics = List(3) { mutableMapOf<CosmeticSlot, Cosmetic>() }
    }
}
