// Stand-in for Minecraft 1.7.10 (host stub): armour for one of the four slots (0 helmet ... 3 boots).
package net.minecraft.item;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class ItemArmor extends Item {
    private static final int[] MAX_DAMAGE = {11, 16, 15, 13};
    public final int field_77881_a;
    public final int field_77879_b;

    /**
     * The render index is ignored here; the real armour stores it and joins the combat creative
     * tab.
     */
    public ItemArmor(ArmorMaterial material, int renderIndex, int type) {
        field_77881_a = type;
        field_77879_b = material.reductions[type];
        func_77625_d(1);
        func_77656_e(material.durability * MAX_DAMAGE[type]);
    }

    public ModelBiped getArmorModel(EntityLivingBase wearer, ItemStack stack, int slot) {
        return null;
    }

    public void onArmorTick(World world, EntityPlayer player, ItemStack stack) {
    }

    public String getArmorTexture(ItemStack stack, Entity entity, int slot, String type) {
        return null;
    }

    public static class ArmorMaterial {
        public final int durability, enchantability;
        public final int[] reductions;

        public ArmorMaterial(int durability, int[] reductions, int enchantability) {
            this.durability = durability;
            this.reductions = reductions;
            this.enchantability = enchantability;
        }
    }
}
