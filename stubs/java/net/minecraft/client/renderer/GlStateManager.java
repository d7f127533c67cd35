// Stand-in for Minecraft 1.12.2's GlStateManager: there is no GL here, so the state calls change nothing drawn (the host game; see README).
package net.minecraft.client.renderer;

public class GlStateManager {
    /** translate */
    public static void func_179109_b(float x, float y, float z) {
    }

    /** rotate */
    public static void func_179114_b(float angle, float x, float y, float z) {
    }

    /** scale */
    public static void func_179139_a(double x, double y, double z) {
    }

    /** doPolygonOffset */
    public static void func_179136_a(float factor, float units) {
    }

    /** enableCull */
    public static void func_179089_o() {
    }

    /** disableCull */
    public static void func_179129_p() {
    }

    /** bindTexture */
    public static void func_179144_i(int texture) {
    }

    /** tryBlendFuncSeparate */
    public static void func_179120_a(int srcFactor, int dstFactor, int srcFactorAlpha, int dstFactorAlpha) {
    }

    /** blendFunc */
    public static void func_179112_b(int srcFactor, int dstFactor) {
    }
}
