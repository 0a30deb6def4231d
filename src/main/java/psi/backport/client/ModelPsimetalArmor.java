/*
 * Builds a biped armour model on a 64 by 128 texture, where the slot given at construction decides
 * which parts receive boxes. Slot 0 gets a head shell with side pieces and a sensor, slot 1 body
 * and arm plates with angled pads, slot 2 a belt and leg plates, and slot 3 boot plates. Before
 * each use, prepare copies the wearer's pose flags onto the model and shows the sensor only when
 * the stack has a sensor component. It then returns this same instance.
 */
package psi.backport.client;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;

import psi.backport.forge.CADData;
import psi.backport.forge.Content;

public final class ModelPsimetalArmor extends ModelBiped {
    private final ModelRenderer sensor;

    public ModelPsimetalArmor(int slot) {
        // part gives every renderer this same 64 by 128 texture size, so the u and v offsets below
        // all map onto one sheet.
        super(0.0F, 0.0F, 64, 128);
        field_78116_c = part(0, 0);
        field_78114_d = part(0, 0);
        field_78115_e = part(0, 19);
        field_78112_f = part(0, 44);
        field_78113_g = part(0, 44);
        field_78123_h = part(0, 64);
        field_78124_i = part(0, 64);
        // Pivot points for the four limb parts; the boxes added below are placed relative to
        // these.
        field_78112_f.func_78793_a(-5.0F, 2.0F, 0.0F);
        field_78113_g.func_78793_a(5.0F, 2.0F, 0.0F);
        field_78123_h.func_78793_a(-1.9F, 12.0F, 0.0F);
        field_78124_i.func_78793_a(1.9F, 12.0F, 0.0F);
        if (slot == 0) {
            field_78116_c.func_78789_a(-4.5F, -9.0F, -5.0F, 9, 9, 10);
            ModelRenderer left = part(0, 0), right = part(0, 0);
            left.func_78789_a(4.5F, -5.0F, 0.0F, 1, 3, 3);
            right.func_78789_a(-5.5F, -5.0F, 0.0F, 1, 3, 3);
            field_78116_c.func_78792_a(left);
            field_78116_c.func_78792_a(right);
        }
        // The sensor is built for every slot but attached only in slot 0, so the visibility toggle
        // in prepare changes nothing for other slots.
        sensor = part(38, 0);
        sensor.func_78789_a(4.5F, -8.0F, -2.0F, 1, 3, 5);
        if (slot == 0) field_78116_c.func_78792_a(sensor);
        if (slot == 1) {
            // The 0.01 inflation grows these boxes slightly beyond their stated size.
            field_78115_e.func_78790_a(-4.5F, -0.5F, -3.0F, 9, 7, 6, 0.01F);
            field_78113_g.func_78790_a(0.5F, 6.0F, -2.5F, 3, 4, 5, 0.01F);
            field_78112_f.func_78790_a(-3.5F, 6.0F, -2.51F, 3, 4, 5, 0.01F);
            ModelRenderer left = part(0, 32), right = part(0, 32);
            left.func_78790_a(1.0F, -2.5F, -2.5F, 3, 7, 5, 0.01F);
            right.func_78790_a(-4.0F, -2.5F, -2.5F, 3, 7, 5, 0.01F);
            // 0.17453294 radians is 10 degrees; the two pads tilt in opposite directions.
            left.field_78808_h = -0.17453294F;
            right.field_78808_h = 0.17453294F;
            field_78113_g.func_78792_a(left);
            field_78112_f.func_78792_a(right);
        }
        if (slot == 2) {
            ModelRenderer belt = part(0, 53);
            belt.func_78789_a(-4.5F, 8.0F, -3.0F, 9, 5, 6);
            field_78115_e.func_78792_a(belt);
            field_78124_i.func_78789_a(-1.39F, 1.0F, -2.49F, 4, 5, 5);
            field_78123_h.func_78789_a(-2.61F, 1.0F, -2.51F, 4, 5, 5);
        }
        if (slot == 3) {
            ModelRenderer left = part(0, 74), right = part(0, 74);
            left.func_78789_a(-2.39F, 8.0F, -2.49F, 5, 4, 5);
            right.func_78789_a(-2.61F, 8.0F, -2.51F, 5, 4, 5);
            field_78124_i.func_78792_a(left);
            field_78123_h.func_78792_a(right);
        }
    }

    private ModelRenderer part(int u, int v) {
        return new ModelRenderer(this, u, v).func_78787_b(64, 128);
    }

    public ModelBiped prepare(EntityLivingBase wearer, ItemStack stack) {
        // Copies the wearer's state so the armour follows the same pose. The held-item flag is 1
        // when anything is held, and the aiming flag is set for a held CAD or for a player using
        // an item with the bow action.
        field_78117_n = wearer.func_70093_af();
        field_78093_q = wearer.func_70115_ae();
        field_78091_s = wearer.func_70631_g_();
        field_78120_m = wearer.func_70694_bm() == null ? 0 : 1;
        field_78118_o = wearer.func_70694_bm() != null && (wearer.func_70694_bm().func_77973_b() == Content.cad || wearer instanceof EntityPlayer && ((EntityPlayer)wearer).func_71052_bv() > 0 && wearer.func_70694_bm().func_77975_n() == EnumAction.bow);
        sensor.field_78806_j = CADData.component(stack, "sensor") != null;
        return this;
    }
}
