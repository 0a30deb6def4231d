// Stand-in for Minecraft 1.7.10 (host stub): a living entity: health and potion effects.
package net.minecraft.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    private final Random random = new Random();
    private final Map<Integer, PotionEffect> effects = new LinkedHashMap<Integer, PotionEffect>();
    private float health = 20;

    public EntityLivingBase(World world) {
        super(world);
    }

    @Override
    protected void func_70088_a() {
    }

    public float func_110143_aJ() { return health; }
    /**
     * Clamps to a fixed 20 here, unlike Minecraft, which clamps to the max-health attribute.
     */
    public void func_70606_j(float health) { this.health = Math.max(0, Math.min(20, health)); }
    public ItemStack func_70694_bm() { return null; }
    public Random func_70681_au() { return random; }
    public boolean func_70631_g_() { return false; }
    @Override public boolean func_70067_L() { return !field_70128_L; }
    public void func_70690_d(PotionEffect effect) { effects.put(effect.func_76456_a(), effect); }
    public PotionEffect func_70660_b(Potion potion) { return effects.get(potion.field_76415_H); }

    /** Health drops by the amount; at zero the entity dies. */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (field_70128_L) return false;
        func_70606_j(health - amount);
        if (health <= 0) func_70106_y();
        return true;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        for (Iterator<PotionEffect> it = effects.values().iterator(); it.hasNext(); ) if (!it.next().tick()) it.remove();
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        tag.func_74776_a("Health", health);
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        health = tag.func_74760_g("Health");
    }
}
