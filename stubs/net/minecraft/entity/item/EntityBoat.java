// Stand-in for Minecraft 1.7.10 (host stub): an entity kind the mod tells apart by type.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityBoat extends Entity {
    public EntityBoat(World world) {
        super(world);
    }

    @Override protected void func_70088_a() {}
    @Override protected void func_70014_b(NBTTagCompound tag) {}
    @Override protected void func_70037_a(NBTTagCompound tag) {}
}
