// Stand-in for Minecraft 1.12.2's GuiButton (the host game; see README).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Frame;

/**
 * Draws through Frame instead of the button texture and font, and has no visible flag, which
 * Minecraft's GuiButton also checks before drawing or accepting a click.
 */
public class GuiButton extends Gui {
    public int field_146120_f;
    public int field_146121_g;
    public int field_146128_h;
    public int field_146129_i;
    public String field_146126_j;
    public int field_146127_k;
    public boolean field_146124_l = true;
    protected boolean field_146123_n;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        field_146127_k = id;
        field_146128_h = x;
        field_146129_i = y;
        field_146120_f = width;
        field_146121_g = height;
        field_146126_j = text;
    }

    public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
        field_146123_n = contains(mouseX, mouseY);
        Frame.button(field_146128_h, field_146129_i, field_146120_f, field_146121_g, field_146126_j, field_146124_l, field_146123_n);
    }

    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return field_146124_l && contains(mouseX, mouseY);
    }

    public boolean func_146115_a() {
        return field_146123_n;
    }

    private boolean contains(int x, int y) {
        return x >= field_146128_h && y >= field_146129_i && x < field_146128_h + field_146120_f && y < field_146129_i + field_146121_g;
    }
}
