// Stand-in for Minecraft 1.12.2's GlStateManager: there is no GL here, so the calls draw nothing (the host game; see README).
package net.minecraft.client.renderer;

public class GlStateManager {
    public static void func_179109_b(float x, float y, float z) {
    }

    public static void func_179114_b(float angle, float x, float y, float z) {
    }

    public static void func_179139_a(double x, double y, double z) {
    }

    public static void func_179136_a(float factor, float units) {
    }

    public static void func_179089_o() {
    }

    public static void func_179129_p() {
    }

    public static void func_179144_i(int texture) {
    }

    public static void func_179120_a(int srcFactor, int dstFactor, int srcFactorAlpha, int dstFactorAlpha) {
    }

    public static void func_179112_b(int srcFactor, int dstFactor) {
    }
}
