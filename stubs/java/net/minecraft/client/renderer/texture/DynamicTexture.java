// Stand-in for Minecraft 1.12.2's DynamicTexture: no GL upload, each texture gets its own id (the host game; see README).
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public class DynamicTexture {
    private static int nextId = 1;
    private final int glTextureId = nextId++;

    public DynamicTexture(BufferedImage image) {
    }

    public int func_110552_b() {
        return glTextureId;
    }
}
