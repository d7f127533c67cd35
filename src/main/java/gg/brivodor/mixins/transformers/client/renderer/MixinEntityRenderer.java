/*
 * Wraps each screen draw inside EntityRenderer.func_181560_a in four events. Before drawing, the
 * Priority event and then the plain GuiDrawScreenEvent are posted, flagged false. After drawing,
 * the plain event and then the Priority event are posted, flagged true. Priority listeners
 * therefore run outermost on both sides.
 */
package gg.brivodor.mixins.transformers.client.renderer;

import gg.brivodor.Essential;
import gg.brivodor.event.gui.GuiDrawScreenEvent;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.EntityRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(EntityRenderer.class)
public class MixinEntityRenderer {
    @Redirect(method = "func_181560_a", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiScreen;func_73863_a(IIF)V"))
    private void postDrawScreen(GuiScreen screen, int mouseX, int mouseY, float partialTicks) {
        Essential.EVENT_BUS.post(new GuiDrawScreenEvent.Priority(screen, partialTicks, false));
        Essential.EVENT_BUS.post(new GuiDrawScreenEvent(screen, partialTicks, false));
        // The screen still draws with the original arguments.
        screen.func_73863_a(mouseX, mouseY, partialTicks);
        Essential.EVENT_BUS.post(new GuiDrawScreenEvent(screen, partialTicks, true));
        Essential.EVENT_BUS.post(new GuiDrawScreenEvent.Priority(screen, partialTicks, true));
    }
}
