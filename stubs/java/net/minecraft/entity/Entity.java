// Stand-in for Minecraft 1.12.2's Entity (the host game; see README).
package net.minecraft.entity;

import net.minecraft.world.World;

import java.util.UUID;

public class Entity {
    public World field_70170_p;
    protected UUID field_96093_i;
    private boolean sneaking;

    public Entity(World world) {
        field_70170_p = world;
        field_96093_i = UUID.randomUUID();
    }

    /** getUniqueID */
    public UUID func_110124_au() {
        return field_96093_i;
    }

    /** isSneaking */
    public boolean func_70093_af() {
        return sneaking;
    }

    /** setSneaking */
    public void func_70095_a(boolean sneaking) {
        this.sneaking = sneaking;
    }
}
