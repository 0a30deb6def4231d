// Stand-in for Minecraft 1.7.10 (host stub): a humanoid model and its pose flags.
package net.minecraft.client.model;

public class ModelBiped extends ModelBase {
    public ModelRenderer field_78116_c, field_78114_d, field_78115_e, field_78112_f, field_78113_g, field_78123_h, field_78124_i;
    public int field_78120_m;
    public boolean field_78117_n, field_78118_o, field_78093_q, field_78091_s;

    /**
     * Scale and offset are ignored and no boxes are built, unlike Minecraft, whose constructor
     * adds each part's boxes.
     */
    public ModelBiped(float scale, float offset, int textureWidth, int textureHeight) {
        field_78090_t = textureWidth;
        field_78089_u = textureHeight;
        field_78116_c = new ModelRenderer(this, 0, 0);
        field_78114_d = new ModelRenderer(this, 32, 0);
        field_78115_e = new ModelRenderer(this, 16, 16);
        field_78112_f = new ModelRenderer(this, 40, 16);
        field_78113_g = new ModelRenderer(this, 40, 16);
        field_78123_h = new ModelRenderer(this, 0, 16);
        field_78124_i = new ModelRenderer(this, 0, 16);
    }
}
