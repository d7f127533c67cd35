// Stand-in for Minecraft 1.12.2's RenderLivingBase (the host game; see README).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelBase;

public abstract class RenderLivingBase<T> extends Render<T> {
    protected final ModelBase mainModel;

    protected RenderLivingBase(ModelBase model) {
        mainModel = model;
    }

    public ModelBase func_177087_b() {
        return mainModel;
    }
}
