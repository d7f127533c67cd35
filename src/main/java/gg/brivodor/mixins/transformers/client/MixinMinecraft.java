/*
 * Posts client events from inside Minecraft. A GuiOpenEvent is posted at the start of
 * func_147108_a with the screen it is given. A RenderTickEvent is posted on each side of every
 * call to EntityRenderer.func_181560_a within func_71411_J, marked pre before the call and not pre
 * after it. The shadowed fields give access to the timer and to the two values the tick event
 * reports.
 */
package gg.brivodor.mixins.transformers.client;

import gg.brivodor.Essential;
import gg.brivodor.event.gui.GuiOpenEvent;
import gg.brivodor.event.render.RenderTickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.Timer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MixinMinecraft {
    @Shadow
    @Final
    private Timer field_71428_T;

    @Shadow
    private boolean field_71445_n;

    @Shadow
    private float field_193996_ah;

    @Inject(method = "func_147108_a", at = @At("HEAD"))
    private void postGuiOpen(GuiScreen screen, CallbackInfo ci) {
        Essential.EVENT_BUS.post(new GuiOpenEvent(screen));
    }

    @Inject(method = "func_71411_J", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/EntityRenderer;func_181560_a(FJ)V"))
    private void postRenderTickPre(CallbackInfo ci) {
        postRenderTick(true);
    }

    @Inject(method = "func_71411_J", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/EntityRenderer;func_181560_a(FJ)V", shift = At.Shift.AFTER))
    private void postRenderTickPost(CallbackInfo ci) {
        postRenderTick(false);
    }

    /** Menus use the timer's partial ticks; the world keeps the paused value while the game is paused. */
    private void postRenderTick(boolean pre) {
        float partialTicks = field_71428_T.field_194147_b;
        // Example: with field_71445_n true, field_193996_ah at 0.3 and the timer reading 0.7, the
        // event gets 0.7 and then 0.3.
        Essential.EVENT_BUS.post(new RenderTickEvent(pre, partialTicks, field_71445_n ? field_193996_ah : partialTicks));
    }
}
