// Stand-in for Minecraft 1.12.2's TextureManager: there is no GL here, so binding draws nothing (the host game; see README).
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    public void func_110577_a(ResourceLocation location) {
    }
}
