// Stand-in for Minecraft 1.12.2's Minecraft client class (the host game; see README).
package net.minecraft.client;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.main.Frame;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.util.Session;
import net.minecraft.util.Timer;

import org.apache.logging.log4j.LogManager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Minecraft {
    private static Minecraft field_71432_P;

    public GuiScreen field_71462_r;
    public WorldClient field_71441_e;
    public EntityPlayerSP field_71439_g;
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public final GameSettings field_71474_y = new GameSettings();
    public final FontRenderer field_71466_p = new FontRenderer();
    public final EntityRenderer field_71460_t = new EntityRenderer(this);
    /** The game's main thread: the thread running the typed commands. */
    public Thread field_152352_aC = Thread.currentThread();

    private final Timer field_71428_T = new Timer(20.0F);
    private boolean field_71445_n;
    private float field_193996_ah;
    private final TextureManager field_110451_am = new TextureManager();
    private final RenderManager field_175616_W = new RenderManager();
    private final Session field_71449_j;
    private IntegratedServer field_71437_Z;
    private ServerData field_71422_O;
    private final Queue<Runnable> field_152351_aB = new ConcurrentLinkedQueue<>();

    public Minecraft(Session session) {
        field_71432_P = this;
        field_71449_j = session;
    }

    public static Minecraft func_71410_x() {
        return field_71432_P;
    }

    public static long func_71386_F() {
        return System.nanoTime() / 1000000L;
    }

    /**
     * A null screen only closes the current one in this stub; the game instead opens the main menu
     * when no world is loaded, or the game-over screen for a dead player.
     */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null && screen != field_71462_r) {
            field_71462_r.func_146281_b();
        }
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution sr = new ScaledResolution(this);
            screen.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    /**
     * Returns nothing in this stub; the game's method returns a future for the task.
     */
    public void func_152344_a(Runnable task) {
        if (Thread.currentThread() == field_152352_aC) {
            task.run();
        } else {
            field_152351_aB.add(task);
        }
    }

    public boolean func_71387_A() {
        return field_71437_Z != null;
    }

    public IntegratedServer func_71401_C() {
        return field_71437_Z;
    }

    public ServerData func_147104_D() {
        return field_71422_O;
    }

    public Session func_110432_I() {
        return field_71449_j;
    }

    public TextureManager func_110434_K() {
        return field_110451_am;
    }

    public RenderManager func_175598_ae() {
        return field_175616_W;
    }

    public void func_71371_a(String folderName) {
        func_71403_a(null);
        field_71437_Z = new IntegratedServer(this, folderName);
        func_71403_a(new WorldClient());
        func_147108_a(null);
    }

    public void func_71351_a(ServerData data) {
        field_71422_O = data;
    }

    public void func_71403_a(WorldClient world) {
        if (world == null) {
            if (field_71437_Z != null) {
                field_71437_Z.func_71263_m();
            }
            field_71437_Z = null;
            field_71422_O = null;
        }
        field_71441_e = world;
        field_71439_g = world == null ? null : new EntityPlayerSP(world, field_71449_j.func_148255_b());
    }

    public void func_71370_a(int w, int h) {
        field_71443_c = Math.max(1, w);
        field_71440_d = Math.max(1, h);
        if (field_71462_r != null) {
            ScaledResolution sr = new ScaledResolution(this);
            field_71462_r.func_175273_b(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    public void func_71411_J() {
        Runnable task;
        while ((task = field_152351_aB.poll()) != null) {
            try {
                task.run();
            } catch (Throwable t) {
                LogManager.getLogger().fatal("Error executing task", t);
            }
        }
        field_71428_T.func_74275_a();
        // Ticks the integrated server on this thread in this stub; the game's loop runs the client
        // tick at this point, and the server ticks on its own thread.
        for (int i = 0; i < Math.min(10, field_71428_T.field_74280_b) && field_71437_Z != null; i++) {
            field_71437_Z.tick();
        }
        // a screen pauses a singleplayer world that isn't open to LAN
        boolean paused = func_71387_A() && field_71462_r != null && !field_71437_Z.func_71344_c();
        if (paused && !field_71445_n) {
            field_193996_ah = field_71428_T.field_194147_b;
        }
        field_71445_n = paused;
        Frame.begin();
        field_71460_t.func_181560_a(field_71445_n ? field_193996_ah : field_71428_T.field_194147_b, System.nanoTime());
        Frame.end();
    }
}
