/*
 * Reports a mouse-wheel scroll over a screen with the amount given to the constructor; listeners
 * cannot change either value.
 */
package gg.brivodor.event.gui;

import net.minecraft.client.gui.GuiScreen;

public class GuiMouseScrolledEvent {
    private final GuiScreen screen;
    private final double amount;

    public GuiMouseScrolledEvent(GuiScreen screen, double amount) {
        this.screen = screen;
        this.amount = amount;
    }

    public GuiScreen getScreen() {
        return screen;
    }

    public double getAmount() {
        return amount;
    }
}
