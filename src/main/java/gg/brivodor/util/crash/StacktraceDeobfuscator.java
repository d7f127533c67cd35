package gg.brivodor.util.crash;

import gg.brivodor.Essential;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Rewrites the game's SRG method names in stack traces (func_XXXX_x) to their readable names, from
 * the srg,name table shipped in /assets/essential/mappings/methods.csv.
 */
public class StacktraceDeobfuscator {
    private static final String MAPPINGS = "/assets/essential/mappings/methods.csv";
    private static StacktraceDeobfuscator instance;
    private static boolean loaded;

    private final Map<String, String> methods;

    private StacktraceDeobfuscator(Map<String, String> methods) {
        this.methods = methods;
    }

    /** The deobfuscator, its table read on first use; null when the table can't be read. */
    public static synchronized StacktraceDeobfuscator get() {
        if (!loaded) {
            loaded = true;
            try (InputStream in = StacktraceDeobfuscator.class.getResourceAsStream(MAPPINGS)) {
                if (in == null) {
                    Essential.logger.error("Mappings not found: {}", MAPPINGS);
                } else {
                    instance = new StacktraceDeobfuscator(read(in));
                }
            } catch (IOException e) {
                Essential.logger.error("Failed to read the mappings", e);
            }
        }
        return instance;
    }

    private static Map<String, String> read(InputStream in) throws IOException {
        Map<String, String> methods = new HashMap<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line = reader.readLine(); // the header: srg,name
        while ((line = reader.readLine()) != null) {
            int comma = line.indexOf(',');
            if (comma > 0) {
                methods.put(line.substring(0, comma).trim(), line.substring(comma + 1).trim());
            }
        }
        return methods;
    }

    /** Replaces, in place, each element whose method has a readable name. */
    public void deobfuscateStacktrace(StackTraceElement[] stackTrace) {
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement element = stackTrace[i];
            String name = methods.get(element.getMethodName());
            if (name != null) {
                stackTrace[i] = new StackTraceElement(element.getClassLoaderName(), element.getModuleName(),
                    element.getModuleVersion(), element.getClassName(), name, element.getFileName(), element.getLineNumber());
            }
        }
    }
}
