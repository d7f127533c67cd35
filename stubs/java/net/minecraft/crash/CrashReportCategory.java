// Stand-in for Minecraft 1.12.2's CrashReportCategory, a section of a crash report (the host game; see README).
package net.minecraft.crash;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReportCategory {
    private final CrashReport field_85078_a;
    private final String field_85076_b;
    private final Map<String, String> field_85077_c = new LinkedHashMap<>();
    private StackTraceElement[] field_85075_d = new StackTraceElement[0];

    public CrashReportCategory(CrashReport report, String name) {
        field_85078_a = report;
        field_85076_b = name;
    }

    /**
     * Keeps the current thread's stack trace without this call, its caller chain inside CrashReport
     * and {@code size} more frames; returns how many frames are kept.
     */
    public int getPrunedStackTrace(int size) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace.length <= 0) {
            return 0;
        }
        field_85075_d = new StackTraceElement[stackTrace.length - 3 - size];
        System.arraycopy(stackTrace, 3 + size, field_85075_d, 0, field_85075_d.length);
        return field_85075_d.length;
    }

    /** addCrashSection */
    public void func_71507_a(String name, Object value) {
        field_85077_c.put(name, String.valueOf(value));
    }

    /** getStackTrace */
    public StackTraceElement[] func_147152_a() {
        return field_85075_d;
    }

    /** appendToStringBuilder */
    public void func_85072_a(StringBuilder sb) {
        sb.append("-- ").append(field_85076_b).append(" --\nDetails:");
        field_85077_c.forEach((k, v) -> sb.append("\n\t").append(k).append(": ").append(v));
        if (field_85075_d.length > 0) {
            sb.append("\nStacktrace:");
            for (StackTraceElement element : field_85075_d) {
                sb.append("\n\tat ").append(element);
            }
        }
    }
}
