// Stand-in for Minecraft 1.12.2's pause menu with its buttons as Forge lays them out (the host game; see README).
package net.minecraft.client.gui;

import net.minecraft.client.resources.I18n;

public class GuiIngameMenu extends GuiScreen {
    @Override
    public void func_73866_w_() {
        int x = field_146294_l / 2 - 100;
        int y = field_146295_m / 4 - 16;
        boolean singleplayer = field_146297_k.func_71387_A();
        add(1, x, y + 120, 200, singleplayer ? "menu.returnToMenu" : "menu.disconnect");
        add(4, x, y + 24, 200, "menu.returnToGame");
        add(0, x, y + 96, 98, "menu.options");
        // Forge's layout: Mod Options beside Options, and Open to LAN across the row above them
        add(12, x + 102, y + 96, 98, "fml.menu.modoptions");
        add(7, x, y + 72, 200, "menu.shareToLan").field_146124_l = singleplayer && !field_146297_k.func_71401_C().func_71344_c();
        add(5, x, y + 48, 98, "gui.advancements");
        add(6, x + 102, y + 48, 98, "gui.stats");
    }

    private GuiButton add(int id, int x, int y, int width, String key) {
        GuiButton button = new GuiButton(id, x, y, width, 20, I18n.func_135052_a(key));
        field_146292_n.add(button);
        return button;
    }

    /**
     * Only Back to Game and the quit button act here, and quitting just drops the world and closes
     * the screen; in Minecraft the quit button opens the title or multiplayer screen, and the
     * other buttons open their own screens.
     */
    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 1) {
            button.field_146124_l = false;
            field_146297_k.func_71403_a(null);
            field_146297_k.func_147108_a(null);
        } else if (button.field_146127_k == 4) {
            field_146297_k.func_147108_a(null);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        func_73732_a(field_146289_q, I18n.func_135052_a("menu.game"), field_146294_l / 2, 40, 0xFFFFFF);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
