// Stand-in for Minecraft 1.12.2's EntityPlayerSP, the client's own player (the host game; see README).
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

import java.util.UUID;

public class EntityPlayerSP extends EntityPlayer {
    public EntityPlayerSP(World world, String playerId) {
        super(world, UUID.fromString(playerId));
    }
}
