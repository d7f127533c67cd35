package gg.brivodor.cosmetics.model

import gg.brivodor.model.EssentialAsset

/** A cosmetic of the catalogue; [type] names its CosmeticType. */
data class Cosmetic(val id: String, val type: String, val name: String, val assets: Assets) {
    data class Assets(val geometry: CosmeticGeometry, val animations: EssentialAsset?, val texture: EssentialAsset)
}
