/*
 * Carries a key typed on a screen: the character it produced and its key code. Both are fixed at
 * construction, and the event offers no way to cancel it.
 */
package gg.brivodor.event.gui;

import net.minecraft.client.gui.GuiScreen;

public class GuiKeyTypedEvent {
    private final GuiScreen screen;
    private final char typedChar;
    private final int keyCode;

    public GuiKeyTypedEvent(GuiScreen screen, char typedChar, int keyCode) {
        this.screen = screen;
        this.typedChar = typedChar;
        this.keyCode = keyCode;
    }

    public GuiScreen getScreen() {
        return screen;
    }

    public char getTypedChar() {
        return typedChar;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
