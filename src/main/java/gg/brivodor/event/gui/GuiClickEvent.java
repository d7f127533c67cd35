/*
 * Carries a mouse click on a screen to event listeners, with the cursor position and the button
 * number. The cancelled flag is the only field that can change after construction, and listeners
 * set it through setCancelled. Priority is a subclass with no added state, so it is posted and
 * listened for as a separate event type.
 */
package gg.brivodor.event.gui;

import net.minecraft.client.gui.GuiScreen;

public class GuiClickEvent {
    private final GuiScreen gui;
    private final int mouseX;
    private final int mouseY;
    private final int button;
    /**
     * Stays false until a listener calls setCancelled.
     */
    private boolean cancelled;

    public GuiClickEvent(GuiScreen gui, int mouseX, int mouseY, int button) {
        this.gui = gui;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.button = button;
    }

    public GuiScreen getGui() {
        return gui;
    }

    public int getMouseX() {
        return mouseX;
    }

    public int getMouseY() {
        return mouseY;
    }

    public int getButton() {
        return button;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static class Priority extends GuiClickEvent {
        public Priority(GuiScreen gui, int mouseX, int mouseY, int button) {
            super(gui, mouseX, mouseY, button);
        }
    }
}
