// Stand-in for Minecraft 1.12.2's World (the host game; see README).
package net.minecraft.world;

public class World {
    private EnumDifficulty field_72986_A = EnumDifficulty.NORMAL;

    /** getDifficulty */
    public EnumDifficulty func_175659_aa() {
        return field_72986_A;
    }
}
