// Stand-in for Minecraft 1.12.2's MinecraftServer (the host game; see README).
package net.minecraft.server;

import net.minecraft.network.ServerStatusResponse;

public class MinecraftServer {
    private final ServerStatusResponse field_147147_p;

    public MinecraftServer(String motd) {
        field_147147_p = new ServerStatusResponse(motd);
    }

    public void tick() {
        field_147147_p.invalidateJson();
    }

    public ServerStatusResponse func_147134_at() {
        return field_147147_p;
    }
}
