package gg.brivodor.event.gui;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

import java.util.List;

/**
 * Posted after a screen's buttons are made, when it is opened or resized. The list is the screen's
 * own, so buttons added to it show on the screen.
 */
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
