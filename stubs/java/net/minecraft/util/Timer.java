// Stand-in for Minecraft 1.12.2's Timer: game ticks and partial ticks from real time (the host game; see README).
package net.minecraft.util;

import net.minecraft.client.Minecraft;

public class Timer {
    public int field_74280_b;
    public float field_194147_b;
    private long field_74277_l = Minecraft.func_71386_F();
    private final float field_194149_e;

    public Timer(float tps) {
        field_194149_e = 1000.0F / tps;
    }

    public void func_74275_a() {
        long now = Minecraft.func_71386_F();
        field_194147_b += (now - field_74277_l) / field_194149_e;
        field_74277_l = now;
        field_74280_b = (int) field_194147_b;
        field_194147_b -= field_74280_b;
    }
}
