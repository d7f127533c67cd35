// Stand-in for Minecraft 1.12.2's ReportedException, which carries a crash report (the host game; see README).
package net.minecraft.util;

import net.minecraft.crash.CrashReport;

public class ReportedException extends RuntimeException {
    private final CrashReport field_71576_a;

    public ReportedException(CrashReport report) {
        super(report.func_71502_e());
        field_71576_a = report;
    }

    public CrashReport func_71575_a() {
        return field_71576_a;
    }
}
