// Stand-in for Minecraft 1.12.2's ModelPlayer: the player's parts at their rest positions (the host game; see README).
package net.minecraft.client.model;

public class ModelPlayer extends ModelBase {
    public final ModelRenderer field_78116_c = new ModelRenderer(0, 0, 0), field_78115_e = new ModelRenderer(0, 0, 0);
    public final ModelRenderer field_178723_h = new ModelRenderer(-5, 2, 0), field_178724_i = new ModelRenderer(5, 2, 0);
    public final ModelRenderer field_178721_j = new ModelRenderer(-1.9f, 12, 0), field_178722_k = new ModelRenderer(1.9f, 12, 0);
}
