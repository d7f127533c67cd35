// Stand-in for Minecraft 1.12.2's Framebuffer: only its size, as there is no GL here (the host game; see README).
package net.minecraft.client.shader;

public class Framebuffer {
    public int field_147622_a;
    public int field_147620_b;

    public Framebuffer(int width, int height) {
        field_147622_a = width;
        field_147620_b = height;
    }
}
