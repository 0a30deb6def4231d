// Stand-in for Minecraft 1.7.10 (host stub): a sword; it adds attack damage and wears by one use per hit.
package net.minecraft.item;

import com.google.common.collect.Multimap;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;

/**
 * Breaking blocks causes no wear here; the real sword loses two uses per non-instant block.
 */
public class ItemSword extends Item {
    private final float damage;

    public ItemSword(ToolMaterial material) {
        damage = 4 + material.damage;
        func_77625_d(1);
        func_77656_e(material.maxUses);
    }

    @Override
    public boolean func_77644_a(ItemStack stack, EntityLivingBase target, EntityLivingBase attacker) {
        stack.func_77972_a(1, attacker);
        return true;
    }

    @Override
    public Multimap getAttributeModifiers(ItemStack stack) {
        Multimap map = super.getAttributeModifiers(stack);
        map.put(SharedMonsterAttributes.field_111264_e.func_111108_a(), new AttributeModifier("Weapon modifier", damage));
        return map;
    }
}
