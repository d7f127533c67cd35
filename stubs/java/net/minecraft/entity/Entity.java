// Stand-in for Minecraft 1.12.2's Entity (the host game; see README).
package net.minecraft.entity;

import net.minecraft.world.World;

import java.util.UUID;

public class Entity {
    public World field_70170_p;
    protected UUID field_96093_i;
    private boolean sneaking;

    public boolean func_70093_af() {
        return sneaking;
    }
}
