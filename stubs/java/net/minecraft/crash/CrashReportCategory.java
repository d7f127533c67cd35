// Stand-in for Minecraft 1.12.2's CrashReportCategory, a section of a crash report (the host game; see README).
package net.minecraft.crash;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashReportCategory {
    private final String field_85076_b;
    private final Map<String, String> field_85077_c = new LinkedHashMap<>();
    private StackTraceElement[] field_85075_d;

    public CrashReportCategory(String name) {
        field_85076_b = name;
    }

    /** Keeps the current thread's stack trace without this call, its caller in CrashReport and {@code size} more frames. */
    public int getPrunedStackTrace(int size) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        field_85075_d = new StackTraceElement[stackTrace.length - 3 - size];
        System.arraycopy(stackTrace, 3 + size, field_85075_d, 0, field_85075_d.length);
        return field_85075_d.length;
    }

    public void func_71507_a(String name, Object value) {
        field_85077_c.put(name, String.valueOf(value));
    }

    public void func_85072_a(StringBuilder sb) {
        sb.append("-- ").append(field_85076_b).append(" --\nDetails:");
        field_85077_c.forEach((k, v) -> sb.append("\n\t").append(k).append(": ").append(v));
        sb.append("\nStacktrace:");
        for (StackTraceElement element : field_85075_d) {
            sb.append("\n\tat ").append(element);
        }
    }
}
