// Stand-in for Minecraft 1.12.2's ModelBase (the host game; see README).
package net.minecraft.client.model;

public class ModelBase {
    public boolean field_78091_s;
}
