// Stand-in for Minecraft 1.12.2's FontRenderer: fixed width, 6 px per character (the host game; see README).
package net.minecraft.client.gui;

import net.minecraft.client.main.Frame;

public class FontRenderer {
    public int field_78288_b = 9;

    /** getStringWidth; a formatting code (a section sign and the next character) takes none. */
    public int func_78256_a(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7') {
                i++;
            } else {
                width += 6;
            }
        }
        return width;
    }

    public int func_175065_a(String text, float x, float y, int color, boolean dropShadow) {
        if (text == null) return 0;
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        int width = func_78256_a(text);
        Frame.text(x, y, width, field_78288_b, text, color);
        return (int) x + width + (dropShadow ? 1 : 0);
    }
}
