package gg.brivodor.util;

/** Facts about the game version the mod runs on. */
public final class MinecraftUtils {
    private MinecraftUtils() {
    }

    /** The network protocol version of Minecraft 1.12.2. */
    public static int getCurrentProtocolVersion() {
        return 340;
    }
}
