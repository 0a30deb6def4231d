// Stand-in for Minecraft 1.7.10 (host stub): draws one kind of entity.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class Render {
    protected RenderManager field_76990_c = RenderManager.field_78727_a;

    /**
     * Binds nothing here, unlike Minecraft, which binds the texture.
     */
    protected void func_110776_a(ResourceLocation texture) {
    }

    protected abstract ResourceLocation func_110775_a(Entity entity);

    public abstract void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partial);
}
