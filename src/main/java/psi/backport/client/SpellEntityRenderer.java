/*
 * Draws spell entities as one textured, additively blended quad tinted with the entity's colour.
 * Circle entities become a flat disc scaled by the entity and turned to face along its direction,
 * and other non-trail kinds become a small quad facing the viewer. Both kinds spin over time, and
 * the attribute and matrix pops restore all changed GL state.
 */
package psi.backport.client;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

import psi.backport.forge.SpellEntity;

public final class SpellEntityRenderer extends Render {
    private static final ResourceLocation CIRCLE = new ResourceLocation("psi:textures/misc/spell_circle0.png");

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return CIRCLE;
    }

    @Override
    public void func_76986_a(Entity entityIn, double x, double y, double z, float yaw, float partial) {
        SpellEntity entity = (SpellEntity) entityIn;
        // Trails draw nothing.
        if (entity.kind() == SpellEntity.TRAIL) return;
        int color = entity.color();
        GL11.glPushMatrix();
        // Pushing these attribute groups lets the final pop undo the lighting, culling, blend and
        // depth-mask changes below.
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT);
        GL11.glTranslated(x, y + 0.02, z);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_BLEND);
        // Additive blending with depth writes off brightens whatever lies behind and does not hide
        // later translucent quads.
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        GL11.glDepthMask(false);
        func_110776_a(CIRCLE);
        // Unpacks a 0xRRGGBB value into channels, with alpha at 0.85.
        GL11.glColor4f(((color >> 16) & 255) / 255F, ((color >> 8) & 255) / 255F, (color & 255) / 255F, 0.85F);
        boolean circle = entity.kind() == SpellEntity.CIRCLE;
        // Half-width of the quad: 1.5 times the entity scale for circles, otherwise a fixed 0.18.
        double size = circle ? 1.5 * entity.scale() : 0.18;
        if (circle) {
            // Rotates the up axis onto (dx, dy, dz) by acos(dy) about (dz, 0, -dx), which is up
            // crossed with the direction. Near straight up no turn is needed; near straight down
            // that axis shrinks toward zero, so a 180 degree turn about X is used instead.
            float dy = Math.max(-1F, Math.min(1F, entity.dy()));
            if (dy < 0.9999F) {
                if (dy < -0.9999F) GL11.glRotatef(180F, 1F, 0F, 0F);
                else GL11.glRotatef((float) Math.toDegrees(Math.acos(dy)), entity.dz(), 0F, -entity.dx());
            }
            // Turns the quad, which is built in the XY plane, to lie across the local Y axis.
            GL11.glRotatef(90F, 1F, 0F, 0F);
        } else {
            GL11.glRotatef(-field_76990_c.field_78735_i, 0F, 1F, 0F);
            GL11.glRotatef(field_76990_c.field_78732_j, 1F, 0F, 0F);
        }
        // Spins 2 degrees per tick, interpolated by the partial tick so the motion is smooth.
        GL11.glRotatef((entity.field_70173_aa + partial) * 2F, 0F, 0F, 1F);
        Tessellator tessellator = Tessellator.field_78398_a;
        tessellator.func_78382_b();
        tessellator.func_78374_a(-size, -size, 0.0, 0.0, 0.0);
        tessellator.func_78374_a(size, -size, 0.0, 1.0, 0.0);
        tessellator.func_78374_a(size, size, 0.0, 1.0, 1.0);
        tessellator.func_78374_a(-size, size, 0.0, 0.0, 1.0);
        tessellator.func_78381_a();
        GL11.glPopAttrib();
        GL11.glPopMatrix();
    }
}
