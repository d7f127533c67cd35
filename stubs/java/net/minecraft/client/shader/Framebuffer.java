// Stand-in for Minecraft 1.12.2's Framebuffer, a mixin target only (the host game; see README).
package net.minecraft.client.shader;

public class Framebuffer {
}
