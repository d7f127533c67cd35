package gg.brivodor.cosmetics.model

import gg.brivodor.model.EssentialAsset

/** A cosmetic's Bedrock geometry for the default (Steve) model and, if it differs, the slim (Alex) one. */
data class CosmeticGeometry(val steve: EssentialAsset, val alex: EssentialAsset?)
