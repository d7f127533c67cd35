// Stand-in for Minecraft 1.12.2's I18n with the English texts the game stand-in uses (the host game; see README).
package net.minecraft.client.resources;

import java.util.Map;

public class I18n {
    private static final Map<String, String> EN_US = Map.of(
        "menu.game", "Game menu",
        "menu.returnToGame", "Back to Game",
        "menu.returnToMenu", "Save and Quit to Title",
        "menu.disconnect", "Disconnect",
        "menu.options", "Options...",
        "fml.menu.modoptions", "Mod Options...",
        "menu.shareToLan", "Open to LAN",
        "gui.advancements", "Advancements",
        "gui.stats", "Statistics");

    public static String func_135052_a(String key, Object... args) {
        String text = EN_US.getOrDefault(key, key);
        return args.length == 0 ? text : String.format(text, args);
    }
}
