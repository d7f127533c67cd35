// Stand-in for Minecraft 1.12.2's Gui drawing helpers (the host game; see README).
package net.minecraft.client.gui;

import net.minecraft.client.main.Frame;

public class Gui {
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        Frame.block(Math.min(left, right), Math.min(top, bottom), Math.abs(right - left), Math.abs(bottom - top), color);
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_175065_a(text, x - (font.func_78256_a(text) >> 1), y, color, true);
    }
}
