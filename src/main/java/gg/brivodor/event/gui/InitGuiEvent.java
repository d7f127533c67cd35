/*
 * Hands listeners a screen together with its button list. The list is stored as passed rather than
 * copied, so adding or removing buttons changes the caller's list.
 */
package gg.brivodor.event.gui;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

import java.util.List;

public class InitGuiEvent {
    private final GuiScreen screen;
    private final List<GuiButton> buttonList;

    public InitGuiEvent(GuiScreen screen, List<GuiButton> buttonList) {
        this.screen = screen;
        this.buttonList = buttonList;
    }

    public GuiScreen getScreen() {
        return screen;
    }

    public List<GuiButton> getButtonList() {
        return buttonList;
    }
}
