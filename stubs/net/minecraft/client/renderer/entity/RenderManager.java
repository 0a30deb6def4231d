// Stand-in for Minecraft 1.7.10 (host stub): the camera angles renderers face.
package net.minecraft.client.renderer.entity;

public class RenderManager {
    public static final RenderManager field_78727_a = new RenderManager();
    public float field_78735_i, field_78732_j;
}
