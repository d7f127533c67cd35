package gg.brivodor.event.gui;

import net.minecraft.client.gui.GuiScreen;

/**
 * Posted before (isPost false) and after (isPost true) a screen draws. The Priority form is posted
 * first before the draw and last after it.
 */
public class GuiDrawScreenEvent {
    private final GuiScreen screen;
    private final int mouseX;
    private final int mouseY;
    private final float partialTicks;
    private final boolean post;

    public GuiDrawScreenEvent(GuiScreen screen, int mouseX, int mouseY, float partialTicks, boolean post) {
        this.screen = screen;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.partialTicks = partialTicks;
        this.post = post;
    }

    public GuiScreen getScreen() {
        return screen;
    }

    public int getMouseX() {
        return mouseX;
    }

    public int getMouseY() {
        return mouseY;
    }

    public float getPartialTicks() {
        return partialTicks;
    }

    public boolean isPost() {
        return post;
    }

    public static class Priority extends GuiDrawScreenEvent {
        public Priority(GuiScreen screen, int mouseX, int mouseY, float partialTicks, boolean post) {
            super(screen, mouseX, mouseY, partialTicks, post);
        }
    }
}
