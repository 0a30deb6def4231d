// Stand-in for Minecraft 1.7.10 (host stub): an item lying in the world.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    private ItemStack stack;

    /**
     * Starts still and never ages, merges or despawns here, unlike Minecraft's, which gets a
     * random motion.
     */
    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        super(world);
        func_70105_a(0.25F, 0.25F);
        func_70107_b(x, y, z);
        this.stack = stack;
    }

    public ItemStack func_92059_d() { return stack; }
    public void func_92058_a(ItemStack stack) { this.stack = stack; }
    @Override protected void func_70088_a() {}
    @Override protected void func_70014_b(NBTTagCompound tag) { tag.func_74782_a("Item", stack.func_77955_b(new NBTTagCompound())); }
    @Override protected void func_70037_a(NBTTagCompound tag) { stack = ItemStack.func_77949_a(tag.func_74775_l("Item")); }
}
