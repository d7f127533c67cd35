// Stand-in for Minecraft 1.12.2's FontRenderer: fixed width, 6 px per character (the host game; see README).
package net.minecraft.client.gui;

import net.minecraft.client.main.Frame;

public class FontRenderer {
    /** FONT_HEIGHT */
    public int field_78288_b = 9;

    /** getStringWidth: 6 px per character; formatting codes (a section sign and the next character) take none. */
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

    /** drawString: records the text; returns the x where the text ends. */
    public int func_175065_a(String text, float x, float y, int color, boolean dropShadow) {
        if (text == null) return 0;
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        int width = func_78256_a(text);
        Frame.text(x, y, width, field_78288_b, text, color);
        return (int) x + width + (dropShadow ? 1 : 0);
    }

    /** drawString without shadow */
    public int func_78276_b(String text, int x, int y, int color) {
        return func_175065_a(text, x, y, color, false);
    }

    /** drawStringWithShadow */
    public int func_175063_a(String text, float x, float y, int color) {
        return func_175065_a(text, x, y, color, true);
    }
}
