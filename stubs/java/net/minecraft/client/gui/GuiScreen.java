// Stand-in for Minecraft 1.12.2's GuiScreen and its init/draw/input cycle (the host game; see README).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Input;

import java.util.ArrayList;
import java.util.List;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<>();
    protected FontRenderer field_146289_q;
    private int field_146287_f = -1;
    private long field_146288_g;

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (int i = 0; i < field_146292_n.size(); i++) {
            field_146292_n.get(i).func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
        }
    }

    /** keyTyped: Escape closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == 1) {
            field_146297_k.func_147108_a(null);
        }
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton != 0) return;
        for (int i = 0; i < field_146292_n.size(); i++) {
            GuiButton button = field_146292_n.get(i);
            if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                func_146284_a(button);
            }
        }
    }

    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
    }

    protected void func_146284_a(GuiButton button) {
    }

    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    /**
     * Takes coordinates already in GUI units from Input, where Minecraft scales the raw LWJGL
     * position and flips y, and calls no mouseReleased when a button goes up.
     */
    public void func_146274_d() {
        int button = Input.getEventButton();
        if (Input.getEventButtonState()) {
            field_146287_f = button;
            field_146288_g = Minecraft.func_71386_F();
            func_73864_a(Input.getX(), Input.getY(), field_146287_f);
        } else if (button != -1) {
            field_146287_f = -1;
        } else if (field_146287_f != -1 && field_146288_g > 0L) {
            func_146273_a(Input.getX(), Input.getY(), field_146287_f, Minecraft.func_71386_F() - field_146288_g);
        }
    }

    public void func_146282_l() {
        func_73869_a(Input.getEventCharacter(), Input.getEventKey());
    }

    public void func_146281_b() {
    }

    public void func_175273_b(Minecraft mc, int width, int height) {
        func_146280_a(mc, width, height);
    }

    /**
     * Fills one flat block, where Minecraft draws a gradient over a world or the dirt texture
     * without one.
     */
    public void func_146276_q_() {
        func_73734_a(0, 0, field_146294_l, field_146295_m, field_146297_k.field_71441_e != null ? 0xC0101010 : 0xFF404040);
    }
}
