// Stand-in for the screen: records each text, block, image and button drawn in a frame (see README).
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

public final class Frame {
    private static List<String> current = new ArrayList<>();
    private static List<String> last = new ArrayList<>();

    public static synchronized void text(float x, float y, float w, float h, String text, int argb) {
        current.add("text " + x + " " + y + " " + w + " " + h + " \"" + text + "\" " + color(argb));
    }

    public static synchronized void block(float x, float y, float w, float h, int argb) {
        current.add("block " + x + " " + y + " " + w + " " + h + " " + color(argb));
    }

    public static synchronized void image(float x, float y, float w, float h, String source) {
        current.add("image " + x + " " + y + " " + w + " " + h + " " + source);
    }

    public static synchronized void button(int x, int y, int w, int h, String text, boolean enabled, boolean hovered) {
        current.add("button " + x + " " + y + " " + w + " " + h + " \"" + text + "\" "
            + (enabled ? "enabled" : "disabled") + (hovered ? " hovered" : ""));
    }

    public static synchronized void begin() {
        current = new ArrayList<>();
    }

    public static synchronized void end() {
        last = current;
        current = new ArrayList<>();
    }

    public static synchronized List<String> last() {
        return new ArrayList<>(last);
    }

    private static String color(int argb) {
        return String.format("#%08x", argb);
    }
}
