// Stand-in for Minecraft 1.7.10 (host stub): a lightning bolt; it sets fire to the air block it strikes.
package net.minecraft.entity.effect;

import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityLightningBolt extends Entity {
    public EntityLightningBolt(World world, double x, double y, double z) {
        super(world);
        func_70107_b(x, y, z);
        int bx = (int) Math.floor(x), by = (int) Math.floor(y), bz = (int) Math.floor(z);
        if (!world.field_72995_K && world.func_147437_c(bx, by, bz)) world.func_147465_d(bx, by, bz, Blocks.field_150480_ab, 0, 3);
    }

    @Override protected void func_70088_a() {}
    @Override protected void func_70014_b(NBTTagCompound tag) {}
    @Override protected void func_70037_a(NBTTagCompound tag) {}
}
