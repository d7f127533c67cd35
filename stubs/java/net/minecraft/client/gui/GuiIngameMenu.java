// Stand-in for Minecraft 1.12.2's pause menu with its buttons as Forge lays them out (the host game; see README).
package net.minecraft.client.gui;

import net.minecraft.client.resources.I18n;

public class GuiIngameMenu extends GuiScreen {
    @Override
    public void func_73866_w_() {
        int x = field_146294_l / 2 - 100;
        int y = field_146295_m / 4 - 16;
        field_146292_n.add(new GuiButton(1, x, y + 120,
            I18n.func_135052_a(field_146297_k.func_71387_A() ? "menu.returnToMenu" : "menu.disconnect")));
        field_146292_n.add(new GuiButton(4, x, y + 24, I18n.func_135052_a("menu.returnToGame")));
        field_146292_n.add(new GuiButton(0, x, y + 96, 98, 20, I18n.func_135052_a("menu.options")));
        // Forge's layout: Mod Options beside Options, and Open to LAN across the row above them
        field_146292_n.add(new GuiButton(12, x + 102, y + 96, 98, 20, I18n.func_135052_a("fml.menu.modoptions")));
        GuiButton lan = new GuiButton(7, x, y + 72, 200, 20, I18n.func_135052_a("menu.shareToLan"));
        lan.field_146124_l = field_146297_k.func_71387_A() && !field_146297_k.func_71401_C().func_71344_c();
        field_146292_n.add(lan);
        field_146292_n.add(new GuiButton(5, x, y + 48, 98, 20, I18n.func_135052_a("gui.advancements")));
        field_146292_n.add(new GuiButton(6, x + 102, y + 48, 98, 20, I18n.func_135052_a("gui.stats")));
    }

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
