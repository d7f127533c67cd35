/*
 * Carries a screen to listeners; its one field is final, so listeners cannot replace it.
 */
package gg.brivodor.event.gui;

import net.minecraft.client.gui.GuiScreen;

public class GuiOpenEvent {
    private final GuiScreen screen;

    public GuiOpenEvent(GuiScreen screen) {
        this.screen = screen;
    }

    public GuiScreen getScreen() {
        return screen;
    }
}
