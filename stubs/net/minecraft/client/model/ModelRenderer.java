// Stand-in for Minecraft 1.7.10 (host stub): one part of a model: boxes, children, rotation and visibility.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

public class ModelRenderer {
    public final List<float[]> boxes = new ArrayList<float[]>();
    public final List<ModelRenderer> children = new ArrayList<ModelRenderer>();
    public float field_78800_c, field_78797_d, field_78798_e;
    public float field_78808_h;
    public boolean field_78806_j = true;

    /**
     * Model and texture offsets are ignored here, unlike Minecraft, which records them and adds
     * the part to the model's box list.
     */
    public ModelRenderer(ModelBase model, int u, int v) {
    }

    /**
     * Ignored here, unlike Minecraft, which sets the texture size.
     */
    public ModelRenderer func_78787_b(int width, int height) {
        return this;
    }

    public void func_78793_a(float x, float y, float z) {
        field_78800_c = x;
        field_78797_d = y;
        field_78798_e = z;
    }

    public ModelRenderer func_78789_a(float x, float y, float z, int width, int height, int depth) {
        func_78790_a(x, y, z, width, height, depth, 0.0F);
        return this;
    }

    public void func_78790_a(float x, float y, float z, int width, int height, int depth, float scale) {
        boxes.add(new float[]{x, y, z, width, height, depth, scale});
    }

    public void func_78792_a(ModelRenderer child) {
        children.add(child);
    }
}
