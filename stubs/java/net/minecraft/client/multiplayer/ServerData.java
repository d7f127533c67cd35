// Stand-in for Minecraft 1.12.2's ServerData, the multiplayer server the client is on (the host game; see README).
package net.minecraft.client.multiplayer;

public class ServerData {
    public String field_78845_b;

    public ServerData(String ip) {
        field_78845_b = ip;
    }
}
