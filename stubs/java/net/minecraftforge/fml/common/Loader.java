// Stand-in for Forge 1.12.2's mod Loader: the loaded mods come from the brivodor.loadedMods setting (see README).
package net.minecraftforge.fml.common;

import java.util.Arrays;

public class Loader {
    public static boolean isModLoaded(String modId) {
        return Arrays.asList(System.getProperty("brivodor.loadedMods", "").split(",")).contains(modId);
    }
}
