// Stand-in for Minecraft 1.12.2's RenderManager (the host game; see README).
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.player.EntityPlayer;

public class RenderManager {
    private final RenderPlayer playerRenderer = new RenderPlayer();

    @SuppressWarnings("unchecked")
    public <T> Render<T> func_78713_a(EntityPlayer entity) {
        return (Render<T>) playerRenderer;
    }
}
