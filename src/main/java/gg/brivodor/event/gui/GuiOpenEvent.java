package gg.brivodor.event.gui;

import net.minecraft.client.gui.GuiScreen;

/**
 * Posted when the game is about to show a screen; null means the screen is being closed.
 */
public class GuiOpenEvent {
    private final GuiScreen screen;

    public GuiOpenEvent(GuiScreen screen) {
        this.screen = screen;
    }

    public GuiScreen getScreen() {
        return screen;
    }
}
