/*
 * Mixin accessor that exposes EntityPlayer's static PLAYER_MODEL_FLAG data parameter through a
 * static getter.
 */
package gg.brivodor.mixins.transformers.entity.player;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.datasync.DataParameter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityPlayer.class)
public interface EntityPlayerAccessor {

    @Accessor("PLAYER_MODEL_FLAG")
    static DataParameter<Byte> getPlayerModelFlag() {
        // Mixin replaces this body when it is applied, so the throw runs only if it was not.
        throw new AssertionError();
    }

}
