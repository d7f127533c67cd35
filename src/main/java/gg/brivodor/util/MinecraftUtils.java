/*
 * Static, non-instantiable holder of a fixed protocol version number.
 */
package gg.brivodor.util;

public final class MinecraftUtils {
    private MinecraftUtils() {
    }

    // Minecraft 1.12.2
    public static int getCurrentProtocolVersion() {
        return 340;
    }
}
