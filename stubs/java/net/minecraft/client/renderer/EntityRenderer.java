// Stand-in for Minecraft 1.12.2's EntityRenderer: renders the current screen each frame (the host game; see README).
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Input;
import net.minecraft.crash.CrashReport;
import net.minecraft.crash.CrashReportCategory;
import net.minecraft.util.ReportedException;

public class EntityRenderer {
    private final Minecraft field_78531_r;

    public EntityRenderer(Minecraft mc) {
        field_78531_r = mc;
    }

    /**
     * Draws only the open screen, where Minecraft also renders the world and HUD and first scales
     * the mouse position.
     */
    public void func_181560_a(float partialTicks, long nanoTime) {
        if (field_78531_r.field_71462_r == null) return;
        int mouseX = Input.getX();
        int mouseY = Input.getY();
        try {
            field_78531_r.field_71462_r.func_73863_a(mouseX, mouseY, partialTicks);
        } catch (Throwable t) {
            CrashReport report = new CrashReport("Rendering screen", t);
            CrashReportCategory category = report.func_85058_a("Screen render details");
            category.func_71507_a("Screen name", field_78531_r.field_71462_r.getClass().getCanonicalName());
            category.func_71507_a("Mouse location", "Scaled: (" + mouseX + ", " + mouseY + ")");
            throw new ReportedException(report);
        }
    }
}
