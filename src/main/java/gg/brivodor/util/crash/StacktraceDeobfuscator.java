package gg.brivodor.util.crash;

import gg.brivodor.Essential;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** Rewrites the game's SRG method names in stack traces to the readable names in the srg,name table MAPPINGS. */
public class StacktraceDeobfuscator {
    private static final String MAPPINGS = "/assets/essential/mappings/methods.csv";
    /**
     * loaded is set before reading, so a failed read is not retried and instance stays null.
     */
    private static StacktraceDeobfuscator instance;
    private static boolean loaded;

    private final Map<String, String> methods = new HashMap<>();

    /** Null when the table can't be read. */
    public static synchronized StacktraceDeobfuscator get() {
        if (loaded) return instance;
        loaded = true;
        // A missing resource makes requireNonNull throw with the path as its message; the catch
        // logs it.
        try (InputStream in = StacktraceDeobfuscator.class.getResourceAsStream(MAPPINGS);
             BufferedReader reader = new BufferedReader(new InputStreamReader(Objects.requireNonNull(in, MAPPINGS), StandardCharsets.UTF_8))) {
            StacktraceDeobfuscator deobfuscator = new StacktraceDeobfuscator();
            // skip(1) drops the header row. The limit of 2 splits only at the first comma, so
            // "a,b,c" maps a to "b,c". Rows without a comma are dropped, and a repeated key keeps
            // its last value.
            reader.lines().skip(1).map(line -> line.split(",", 2)).filter(pair -> pair.length == 2)
                .forEach(pair -> deobfuscator.methods.put(pair[0].trim(), pair[1].trim()));
            // Published only after the whole table is read, so a partial map is never returned.
            instance = deobfuscator;
        } catch (Exception e) {
            Essential.logger.error("Failed to read the mappings", e);
        }
        return instance;
    }

    /**
     * Mutates the caller's array. Names missing from the table stay as they are.
     */
    public void deobfuscateStacktrace(StackTraceElement[] stackTrace) {
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement element = stackTrace[i];
            String name = methods.get(element.getMethodName());
            if (name != null) {
                // Only the method name changes; class, file, line and module fields are copied
                // over.
                stackTrace[i] = new StackTraceElement(element.getClassLoaderName(), element.getModuleName(),
                    element.getModuleVersion(), element.getClassName(), name, element.getFileName(), element.getLineNumber());
            }
        }
    }
}
