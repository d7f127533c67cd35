package gg.brivodor.cosmetics

/** Where on the player a cosmetic is worn; an outfit holds at most one cosmetic per slot. */
enum class CosmeticSlot { HAT, FACE, BACK, TOP, ARMS, PANTS, SHOES }
