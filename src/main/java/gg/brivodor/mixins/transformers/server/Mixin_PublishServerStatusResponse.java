/*
 * Hooks MinecraftServer's tick. Right after the status response's invalidateJson call, and only
 * when the SPS manager reports its local state as ACTIVE, it passes that response's current JSON
 * to the manager so the manager always holds the latest status.
 */
package gg.brivodor.mixins.transformers.server;

import gg.brivodor.Essential;
import gg.brivodor.network.connectionmanager.sps.SPSManager;
import gg.brivodor.network.connectionmanager.sps.SPSState;

import net.minecraft.network.ServerStatusResponse;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public class Mixin_PublishServerStatusResponse {
    @Shadow
    @Final
    private ServerStatusResponse field_147147_p;

    /**
     * Shift AFTER places the call after invalidateJson, so it fires only on ticks that reach that
     * call, and it reads the JSON after invalidation.
     */
    @Inject(method = "tick",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/network/ServerStatusResponse;invalidateJson()V",
                     shift = At.Shift.AFTER))
    private void publishUpdatedStatus(CallbackInfo ci) {
        SPSManager spsManager = Essential.getInstance().getConnectionManager().getSpsManager();
        // In any other SPS state the status is not forwarded.
        if (spsManager.getLocalState() == SPSState.ACTIVE) {
            spsManager.updateServerStatusResponse(field_147147_p.getJson());
        }
    }
}
