// Stand-in for Forge (host stub): armour that decides its own protection.
package net.minecraftforge.common;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;

public interface ISpecialArmor {
    ArmorProperties getProperties(EntityLivingBase player, ItemStack armor, DamageSource source, double damage, int slot);

    int getArmorDisplay(EntityPlayer player, ItemStack armor, int slot);

    void damageArmor(EntityLivingBase entity, ItemStack stack, DamageSource source, int damage, int slot);

    /**
     * Only holds values; Forge's ArmorProperties also sorts by Priority and applies armour.
     */
    class ArmorProperties {
        public final int Priority;
        public final double AbsorbRatio;
        public final int AbsorbMax;

        public ArmorProperties(int priority, double ratio, int max) {
            Priority = priority;
            AbsorbRatio = ratio;
            AbsorbMax = max;
        }
    }
}
