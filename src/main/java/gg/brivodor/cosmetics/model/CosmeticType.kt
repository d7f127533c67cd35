/*
 * Links a cosmetic type id to the slot its cosmetics occupy.
 */
package gg.brivodor.cosmetics.model

import gg.brivodor.cosmetics.CosmeticSlot

data class CosmeticType(val id: String, val slot: CosmeticSlot)
