// Stand-in for Minecraft 1.12.2's GameSettings (the host game; see README).
package net.minecraft.client.settings;

public class GameSettings {
    /** guiScale: 0 is auto */
    public int field_74335_Z;
}
