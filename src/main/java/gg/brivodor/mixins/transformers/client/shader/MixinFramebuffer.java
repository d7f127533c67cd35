/*
 * Empty mixin on Framebuffer that adds no members or injections.
 */
package gg.brivodor.mixins.transformers.client.shader;

import net.minecraft.client.shader.Framebuffer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Framebuffer.class)
public abstract class MixinFramebuffer {

}
