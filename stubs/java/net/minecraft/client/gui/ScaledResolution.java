// Stand-in for Minecraft 1.12.2's ScaledResolution: the GUI size for the window size and GUI scale (the host game; see README).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int field_78333_a;
    private final int field_78331_b;
    private int field_78332_e = 1;

    public ScaledResolution(Minecraft mc) {
        int w = mc.field_71443_c;
        int h = mc.field_71440_d;
        int scale = mc.field_71474_y.field_74335_Z;
        if (scale == 0) {
            scale = 1000;
        }
        while (field_78332_e < scale && w / (field_78332_e + 1) >= 320 && h / (field_78332_e + 1) >= 240) {
            ++field_78332_e;
        }
        field_78333_a = (int) Math.ceil((double) w / field_78332_e);
        field_78331_b = (int) Math.ceil((double) h / field_78332_e);
    }

    /** getScaledWidth */
    public int func_78326_a() {
        return field_78333_a;
    }

    /** getScaledHeight */
    public int func_78328_b() {
        return field_78331_b;
    }

    /** getScaleFactor */
    public int func_78325_e() {
        return field_78332_e;
    }
}
