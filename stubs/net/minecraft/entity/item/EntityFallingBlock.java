// Stand-in for Minecraft 1.7.10 (host stub): a block falling as an entity.
package net.minecraft.entity.item;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Never falls or lands here, unlike Minecraft's, which drops each tick and places its block.
 */
public class EntityFallingBlock extends Entity {
    public final Block block;
    public final int meta;
    public int field_145812_b;

    public EntityFallingBlock(World world, double x, double y, double z, Block block, int meta) {
        super(world);
        func_70105_a(0.98F, 0.98F);
        func_70107_b(x, y, z);
        this.block = block;
        this.meta = meta;
    }

    @Override protected void func_70088_a() {}
    @Override protected void func_70014_b(NBTTagCompound tag) {}
    @Override protected void func_70037_a(NBTTagCompound tag) {}
}
