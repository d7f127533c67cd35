// Stand-in for Minecraft 1.12.2's CrashReport (the host game; see README).
package net.minecraft.crash;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class CrashReport {
    private final String field_71513_a;
    private final Throwable field_71511_b;
    private final List<CrashReportCategory> field_71512_c = new ArrayList<>();

    public CrashReport(String description, Throwable cause) {
        field_71513_a = description;
        field_71511_b = cause;
    }

    public CrashReportCategory func_85058_a(String name) {
        CrashReportCategory category = new CrashReportCategory(name);
        category.getPrunedStackTrace(0);
        field_71512_c.add(category);
        return category;
    }

    /**
     * The text leaves out Minecraft's comment line, time and closing System Details section.
     */
    public String func_71502_e() {
        StringWriter cause = new StringWriter();
        field_71511_b.printStackTrace(new PrintWriter(cause));
        StringBuilder sb = new StringBuilder("---- Minecraft Crash Report ----\nDescription: ")
            .append(field_71513_a).append("\n\n").append(cause)
            .append("\n\nA detailed walkthrough of the error, its code path and all known details is as follows:\n");
        for (CrashReportCategory category : field_71512_c) {
            category.func_85072_a(sb);
            sb.append("\n");
        }
        return sb.toString();
    }
}
