// Stand-in for Minecraft 1.12.2's KeyBinding; nothing calls its members (the host game; see README).
package net.minecraft.client.settings;

public class KeyBinding {
}
