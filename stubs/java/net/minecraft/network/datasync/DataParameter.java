// Stand-in for Minecraft 1.12.2's DataParameter, the key of an entity's synced value (the host game; see README).
package net.minecraft.network.datasync;

public class DataParameter<T> {
}
