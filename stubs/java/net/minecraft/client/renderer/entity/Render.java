// Stand-in for Minecraft 1.12.2's Render (the host game; see README).
package net.minecraft.client.renderer.entity;

public abstract class Render<T> {
}
