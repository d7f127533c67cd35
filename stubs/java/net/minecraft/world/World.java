// Stand-in for Minecraft 1.12.2's World (the host game; see README).
package net.minecraft.world;

public class World {
    private final EnumDifficulty field_72986_A = EnumDifficulty.NORMAL;

    public EnumDifficulty func_175659_aa() {
        return field_72986_A;
    }
}
