// Stand-in for Minecraft 1.12.2's ScaledResolution, the GUI size (the host game; see README).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/**
 * Leaves out Minecraft's step down to an even scale under a Unicode font.
 */
public class ScaledResolution {
    private final int field_78333_a;
    private final int field_78331_b;

    public ScaledResolution(Minecraft mc) {
        int w = mc.field_71443_c;
        int h = mc.field_71440_d;
        int max = mc.field_71474_y.field_74335_Z == 0 ? 1000 : mc.field_71474_y.field_74335_Z;
        int scale = 1;
        while (scale < max && w / (scale + 1) >= 320 && h / (scale + 1) >= 240) {
            ++scale;
        }
        field_78333_a = (int) Math.ceil((double) w / scale);
        field_78331_b = (int) Math.ceil((double) h / scale);
    }

    public int func_78326_a() {
        return field_78333_a;
    }

    public int func_78328_b() {
        return field_78331_b;
    }
}
