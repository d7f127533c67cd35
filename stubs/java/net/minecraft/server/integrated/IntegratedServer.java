// Stand-in for Minecraft 1.12.2's IntegratedServer, the singleplayer world's server (the host game; see README).
package net.minecraft.server.integrated;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.GameType;

import org.apache.logging.log4j.LogManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Game type and cheats are ignored; the LAN socket listens on loopback only and closes each
 * connection at once, where the game serves LAN players on all interfaces.
 */
public class IntegratedServer extends MinecraftServer {
    private ServerSocket lanSocket;

    public IntegratedServer(Minecraft mc, String worldName) {
        super(mc.func_110432_I().func_111285_a() + " - " + worldName);
    }

    public synchronized String func_71206_a(GameType type, boolean allowCheats) {
        if (lanSocket == null) {
            try {
                ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                lanSocket = socket;
                Thread acceptor = new Thread(() -> {
                    while (!socket.isClosed()) {
                        try {
                            socket.accept().close();
                        } catch (IOException ignored) {
                        }
                    }
                }, "Server Connection Thread");
                acceptor.setDaemon(true);
                acceptor.start();
            } catch (IOException e) {
                LogManager.getLogger().warn("Failed to open to LAN", e);
                return null;
            }
        }
        return String.valueOf(lanSocket.getLocalPort());
    }

    public synchronized boolean func_71344_c() {
        return lanSocket != null;
    }

    public synchronized void func_71263_m() {
        if (lanSocket != null) {
            try {
                lanSocket.close();
            } catch (IOException ignored) {
            }
            lanSocket = null;
        }
    }
}
