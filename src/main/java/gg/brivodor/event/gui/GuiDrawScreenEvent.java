/*
 * Describes one screen draw for listeners: the screen, the partial-tick fraction, and whether the
 * event comes before or after the draw. Every field is final, so listeners can only read it. The
 * Priority subclass adds no state.
 */
package gg.brivodor.event.gui;

import net.minecraft.client.gui.GuiScreen;

public class GuiDrawScreenEvent {
    private final GuiScreen screen;
    private final float partialTicks;
    /**
     * False for the event before drawing and true for the one after it.
     */
    private final boolean post;

    public GuiDrawScreenEvent(GuiScreen screen, float partialTicks, boolean post) {
        this.screen = screen;
        this.partialTicks = partialTicks;
        this.post = post;
    }

    public GuiScreen getScreen() {
        return screen;
    }

    public float getPartialTicks() {
        return partialTicks;
    }

    public boolean isPost() {
        return post;
    }

    /** Posted first before the draw and last after it. */
    public static class Priority extends GuiDrawScreenEvent {
        public Priority(GuiScreen screen, float partialTicks, boolean post) {
            super(screen, partialTicks, post);
        }
    }
}
