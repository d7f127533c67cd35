/*
 * Empty mixin on KeyBinding that adds no members or injections.
 */
package gg.brivodor.mixins.transformers.client.settings;

import net.minecraft.client.settings.KeyBinding;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(KeyBinding.class)
public abstract class MixinKeyBinding {

}
