// Stand-in for Minecraft 1.12.2's client Main: starts the game and the mod, then runs the typed commands (see README).
package net.minecraft.client.main;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.util.ReportedException;
import net.minecraft.util.Session;
import stub.backend.Backend;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Takes no program arguments, unlike Minecraft's Main, which parses launch options such as
 * username and game directory; here they come from system properties, and standard input is read
 * one command per line, each answered with what it printed.
 */
public class Main {
    private static Minecraft mc;
    private static boolean quit;
    private static final StringBuilder out = new StringBuilder();

    public static void main(String[] args) throws IOException {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!quit && (line = in.readLine()) != null) {
            System.out.print(run(line));
            System.out.flush();
        }
        System.exit(0);
    }

    public static synchronized void start() {
        if (mc != null) return;
        new File(System.getProperty("brivodor.gameDir", "run")).mkdirs();
        String name = System.getProperty("brivodor.username", "Player");
        String uuid = System.getProperty("brivodor.uuid",
            UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString());
        mc = new Minecraft(new Session(name, uuid, Backend.TOKEN));
        try {
            Object mod = Class.forName(System.getProperty("brivodor.mod", "gg.brivodor.Essential")).getConstructor().newInstance();
            mod.getClass().getMethod("init").invoke(mod);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The mod failed to start", e instanceof InvocationTargetException ? e.getCause() : e);
        }
        mc.func_71411_J();
    }

    public static synchronized String run(String command) {
        start();
        out.setLength(0);
        mc.field_152352_aC = Thread.currentThread();
        String[] a = command.trim().split("\\s+");
        try {
            if (a[0].equals("wait")) {
                long end = System.currentTimeMillis() + Long.parseLong(a[1]);
                // Frames advance only while a command runs, about one per 16 ms here, where
                // Minecraft runs its game loop without pause.
                do {
                    Thread.sleep(Math.max(0, Math.min(16, end - System.currentTimeMillis())));
                    mc.func_71411_J();
                } while (System.currentTimeMillis() < end);
            } else {
                command(a, command.trim());
                mc.func_71411_J();
            }
        } catch (ReportedException e) {
            print(e.func_71575_a().func_71502_e());
            mc.func_147108_a(null);
            mc.func_71411_J();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException | ReflectiveOperationException e) {
            print("error: " + e);
        }
        return out.toString();
    }

    private static void command(String[] a, String line) throws ReflectiveOperationException {
        switch (a[0]) {
            case "open" -> mc.func_147108_a((GuiScreen) Class.forName(a[1]).getConstructor().newInstance());
            case "world" -> mc.func_71371_a("New World");
            case "join" -> {
                mc.func_71403_a(null);
                mc.func_71351_a(new ServerData(a[1]));
                mc.func_71403_a(new WorldClient());
                mc.func_147108_a(null);
            }
            case "esc" -> {
                if (mc.field_71462_r != null) key('\u001B', 1);
                else if (mc.field_71441_e != null) mc.func_147108_a(new GuiIngameMenu());
            }
            case "move" -> move(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "click" -> {
                int x = Integer.parseInt(a[1]);
                int y = Integer.parseInt(a[2]);
                if (x != Input.x || y != Input.y) {
                    move(x, y);
                    mc.func_71411_J();
                }
                int button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                mouse(button, true, 0);
                mouse(button, false, 0);
            }
            case "drag" -> {
                int button = Integer.parseInt(a[3]);
                mouse(button, true, 0);
                move(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                mouse(button, false, 0);
            }
            case "scroll" -> mouse(-1, false, Integer.parseInt(a[1]));
            case "type" -> {
                for (char c : line.substring(Math.min(line.length(), 5)).toCharArray()) key(c, 0);
            }
            case "key" -> {
                int code = Integer.parseInt(a[1]);
                key(code == 1 ? '\u001B' : code == 14 ? '\b' : code == 28 ? '\r' : '\0', code);
            }
            case "shift" -> Input.shift = a[1].equals("on");
            case "resize" -> mc.func_71370_a(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "screen" -> Frame.last().forEach(Main::print);
            case "quit" -> quit = true;
            default -> print("unknown command: " + a[0]);
        }
    }

    private static void move(int x, int y) {
        Input.x = x;
        Input.y = y;
        mouse(-1, false, 0);
    }

    private static void mouse(int button, boolean pressed, int dWheel) {
        Input.button = button;
        Input.buttonState = pressed;
        Input.dWheel = dWheel;
        if (mc.field_71462_r != null) mc.field_71462_r.func_146274_d();
        Input.button = -1;
        Input.buttonState = false;
        Input.dWheel = 0;
    }

    private static void key(char c, int key) {
        Input.character = c;
        Input.key = key;
        if (mc.field_71462_r != null) mc.field_71462_r.func_146282_l();
    }

    private static void print(String line) {
        out.append(line).append('\n');
    }
}
