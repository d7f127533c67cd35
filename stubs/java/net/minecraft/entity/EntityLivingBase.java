// Stand-in for Minecraft 1.12.2's EntityLivingBase (the host game; see README).
package net.minecraft.entity;

public class EntityLivingBase extends Entity {
}
