// Stand-in for Minecraft 1.12.2's EntityLivingBase (the host game; see README).
package net.minecraft.entity;

import net.minecraft.world.World;

public class EntityLivingBase extends Entity {
    public EntityLivingBase(World world) {
        super(world);
    }
}
