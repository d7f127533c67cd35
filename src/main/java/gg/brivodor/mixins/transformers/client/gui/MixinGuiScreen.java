/*
 * Posts GUI events for every screen: an InitGuiEvent once func_146280_a finishes, carrying the
 * screen and its button list, and scroll, click, drag and key events from its input handling. Only
 * clicks can be stopped; drags and keys are always forwarded after their event is posted.
 */
package gg.brivodor.mixins.transformers.client.gui;

import gg.brivodor.Essential;
import gg.brivodor.event.gui.GuiClickEvent;
import gg.brivodor.event.gui.GuiKeyTypedEvent;
import gg.brivodor.event.gui.GuiMouseDraggedEvent;
import gg.brivodor.event.gui.GuiMouseScrolledEvent;
import gg.brivodor.event.gui.InitGuiEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import org.lwjgl.input.Mouse;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import java.util.List;

@Mixin(GuiScreen.class)
public abstract class MixinGuiScreen {
    @Shadow
    protected List<GuiButton> field_146292_n;

    @Shadow
    protected abstract void func_73869_a(char typedChar, int keyCode);

    @Shadow
    protected abstract void func_73864_a(int mouseX, int mouseY, int mouseButton);

    @Shadow
    protected abstract void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick);

    @Inject(method = "func_146280_a", at = @At("TAIL"))
    private void postInitGui(Minecraft mc, int width, int height, CallbackInfo ci) {
        Essential.EVENT_BUS.post(new InitGuiEvent((GuiScreen) (Object) this, field_146292_n));
    }

    /**
     * Runs at the start of func_146274_d, before the screen handles the input.
     */
    @Inject(method = "func_146274_d", at = @At("HEAD"))
    private void postMouseScrolled(CallbackInfo ci) {
        int delta = Mouse.getEventDWheel();
        // Only a non-zero wheel movement produces an event, so plain mouse moves and clicks post
        // no scroll event.
        if (delta != 0) {
            Essential.EVENT_BUS.post(new GuiMouseScrolledEvent((GuiScreen) (Object) this, delta));
        }
    }

    @Redirect(method = "func_146274_d", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiScreen;func_73864_a(III)V"))
    private void postMouseClicked(GuiScreen screen, int mouseX, int mouseY, int mouseButton) {
        // The Priority event goes first. If a handler cancels it, the plain event is never posted
        // and the screen never sees the click; the screen handles the click only when neither
        // event is cancelled.
        if (!post(new GuiClickEvent.Priority(screen, mouseX, mouseY, mouseButton)) && !post(new GuiClickEvent(screen, mouseX, mouseY, mouseButton))) {
            func_73864_a(mouseX, mouseY, mouseButton);
        }
    }

    /**
     * Posts the event and reports whether a handler cancelled it.
     */
    private static boolean post(GuiClickEvent event) {
        Essential.EVENT_BUS.post(event);
        return event.isCancelled();
    }

    @Redirect(method = "func_146274_d", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiScreen;func_146273_a(IIIJ)V"))
    private void postMouseDragged(GuiScreen screen, int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        Essential.EVENT_BUS.post(new GuiMouseDraggedEvent(screen, mouseX, mouseY, clickedMouseButton, timeSinceLastClick));
        // Listeners see the drag before the screen handles it, but they cannot stop it.
        func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
    }

    @Redirect(method = "func_146282_l", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/GuiScreen;func_73869_a(CI)V"))
    private void postKeyTyped(GuiScreen screen, char typedChar, int keyCode) {
        Essential.EVENT_BUS.post(new GuiKeyTypedEvent(screen, typedChar, keyCode));
        // The key likewise reaches listeners first and then the screen, whatever the listeners do.
        func_73869_a(typedChar, keyCode);
    }
}
