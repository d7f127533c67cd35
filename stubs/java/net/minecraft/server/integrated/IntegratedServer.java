// Stand-in for Minecraft 1.12.2's IntegratedServer, the singleplayer world's server, which can open to LAN (the host game; see README).
package net.minecraft.server.integrated;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.GameType;

import org.apache.logging.log4j.LogManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class IntegratedServer extends MinecraftServer {
    private ServerSocket lanSocket;

    public IntegratedServer(Minecraft mc, String worldName) {
        super(mc.func_110432_I().func_111285_a() + " - " + worldName);
    }

    /** shareToLAN: opens the world on a free loopback port; returns the port, or null if it can't. */
    public synchronized String func_71206_a(GameType type, boolean allowCheats) {
        if (lanSocket != null) {
            return String.valueOf(lanSocket.getLocalPort());
        }
        try {
            ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            lanSocket = socket;
            Thread acceptor = new Thread(() -> {
                while (!socket.isClosed()) {
                    try (Socket ignored = socket.accept()) {
                        // a ping only needs the connection to be taken
                    } catch (IOException e) {
                        // closed on shutdown
                    }
                }
            }, "Server Connection Thread");
            acceptor.setDaemon(true);
            acceptor.start();
            return String.valueOf(socket.getLocalPort());
        } catch (IOException e) {
            LogManager.getLogger().warn("Failed to open to LAN", e);
            return null;
        }
    }

    /** getPublic: whether the world is open to LAN */
    public synchronized boolean func_71344_c() {
        return lanSocket != null;
    }

    @Override
    public synchronized void func_71263_m() {
        if (lanSocket != null) {
            try {
                lanSocket.close();
            } catch (IOException ignored) {
                // already closed
            }
            lanSocket = null;
        }
    }
}
