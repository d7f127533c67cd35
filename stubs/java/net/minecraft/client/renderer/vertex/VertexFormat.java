// Stand-in for Minecraft 1.12.2's VertexFormat (the host game; see README).
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
}
