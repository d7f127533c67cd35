// Stand-in for Minecraft 1.12.2's EnumDifficulty (the host game; see README).
package net.minecraft.world;

public enum EnumDifficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
