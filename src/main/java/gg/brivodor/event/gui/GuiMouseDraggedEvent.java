/*
 * Immutable value object for a mouse-drag on a GUI screen: the screen, the mouse position, the
 * pressed button and the time since the last click are set once in the constructor and only read
 * back through getters.
 */
package gg.brivodor.event.gui;

import net.minecraft.client.gui.GuiScreen;

/**
 * Abstract representation of the func_146273_a event.
 */
@SuppressWarnings("DuplicatedCode")
public class GuiMouseDraggedEvent {
    private final GuiScreen screen;
    private final int mouseX;
    private final int mouseY;
    private final int clickedMouseButton;
    /**
     * Stored exactly as passed, with no unit conversion or range check.
     */
    private final long timeSinceLastClick;

    public GuiMouseDraggedEvent(GuiScreen screen, int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        this.screen = screen;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.clickedMouseButton = clickedMouseButton;
        this.timeSinceLastClick = timeSinceLastClick;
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

    public int getClickedMouseButton() {
        return clickedMouseButton;
    }

    public long getTimeSinceLastClick() {
        return timeSinceLastClick;
    }
}
