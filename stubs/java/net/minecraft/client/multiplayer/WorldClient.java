// Stand-in for Minecraft 1.12.2's WorldClient, the world the client shows (the host game; see README).
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

public class WorldClient extends World {
}
