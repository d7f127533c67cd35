// Stand-in for Minecraft 1.12.2's RenderPlayer (the host game; see README).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelPlayer;
import net.minecraft.entity.player.EntityPlayer;

public class RenderPlayer extends RenderLivingBase<EntityPlayer> {
    public RenderPlayer() {
        super(new ModelPlayer());
    }
}
