/*
 * Handles clicks on a cosmetic option in the studio. Purchased options outside cart view toggle
 * whether they are equipped, unpurchased ones toggle a preview for the current outfit, and the
 * studio's equipped state is then refreshed.
 */
package gg.brivodor.gui.studio

import gg.brivodor.Essential
import gg.brivodor.elementa.UIComponent
import gg.brivodor.elementa.events.UIClickEvent
import gg.brivodor.network.connectionmanager.cosmetics.CosmeticsManager
import gg.brivodor.universal.USound

class CosmeticOptionLeftClick(private val option: CosmeticOption, private val cosmeticStudio: CosmeticStudio) : (UIComponent, UIClickEvent) -> Unit {
    override fun invoke(component: UIComponent, event: UIClickEvent) {
        // Only the left button (0) is handled.
        if (event.mouseButton != 0)
            return

        // Ignore clicks that land on the settings icon
        if (option.settingsImage.hasParent && option.settingsImage.isHovered())
            return

        USound.playButtonPress()

        // Options without a shop category stop here, after the sound but before any refresh.
        val slot = option.shopCategory ?: return
        val outfit = CosmeticStudio.equippedOutfit.get()

        // A purchased option in cart view matches neither branch and only triggers the refresh.
        if (!option.cartView && option.isPurchased()) {
            val cosmeticsManager: CosmeticsManager = Essential.getInstance().connectionManager.cosmeticsManager
            if (cosmeticsManager.getEquippedCosmetics()[slot] == option.cosmetic.id) {
                cosmeticsManager.updateEquippedCosmetic(slot, null)
            } else {
                // Dropping this slot's preview lets the newly equipped cosmetic show instead.
                CosmeticStudio.previewingCosmetics[outfit].remove(slot)
                cosmeticsManager.updateEquippedCosmetic(slot, option.cosmetic.id)
            }
        } else if (!option.isPurchased()) {
            if (option.isPreviewing()) {
                CosmeticStudio.previewingCosmetics[outfit].remove(slot)
            } else {
                CosmeticStudio.previewingCosmetics[outfit].put(slot, option.cosmetic)
                // Starting a preview also unequips whatever the slot held.
                option.cosmeticsManager.updateEquippedCosmetic(slot, null)
            }
        }

        cosmeticStudio.updateEquippedState()
    }
}
