// Stand-in for Minecraft 1.12.2's EntityPlayer (the host game; see README).
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.world.World;

import java.util.UUID;

public class EntityPlayer extends EntityLivingBase {
    protected static final DataParameter<Byte> PLAYER_MODEL_FLAG = new DataParameter<>();

    public EntityPlayer(World world, UUID uuid) {
        field_70170_p = world;
        field_96093_i = uuid;
    }
}
