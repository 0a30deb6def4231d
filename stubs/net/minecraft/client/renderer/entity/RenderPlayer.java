// Stand-in for Minecraft 1.7.10 (host stub): draws players with a body model and two armour models.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public class RenderPlayer extends Render {
    public ModelBiped field_77109_a = new ModelBiped(0.0F, 0.0F, 64, 32);
    public ModelBiped field_77108_b = new ModelBiped(1.0F, 0.0F, 64, 32);
    public ModelBiped field_77111_i = new ModelBiped(0.5F, 0.0F, 64, 32);

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return null;
    }

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partial) {
    }
}
