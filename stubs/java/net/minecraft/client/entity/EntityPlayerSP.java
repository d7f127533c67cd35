// Stand-in for Minecraft 1.12.2's EntityPlayerSP, the client's own player (the host game; see README).
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import stub.backend.Backend;

import java.util.UUID;

public class EntityPlayerSP extends EntityPlayer {
    public EntityPlayerSP(World world, String playerId) {
        super(world, UUID.fromString(playerId));
    }

    // AbstractClientPlayer's getSkinType in the game: "slim" or "default", as the profile and skin service has it.
    public String func_175154_l() {
        return Backend.get().skinModel(field_96093_i);
    }
}
