// Stand-in for Minecraft 1.12.2's ServerData, the multiplayer server the client is on (the host game; see README).
package net.minecraft.client.multiplayer;

public class ServerData {
    public String field_78847_a;
    public String field_78845_b;
    private final boolean field_181042_l;

    public ServerData(String name, String ip, boolean isLan) {
        field_78847_a = name;
        field_78845_b = ip;
        field_181042_l = isLan;
    }

    /** isOnLAN */
    public boolean func_181041_d() {
        return field_181042_l;
    }
}
