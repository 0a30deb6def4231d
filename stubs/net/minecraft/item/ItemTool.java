// Stand-in for Minecraft 1.7.10 (host stub): a tool made of a material; it wears by one use per block broken.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class ItemTool extends Item {
    protected final ToolMaterial material;

    protected ItemTool(ToolMaterial material) {
        this.material = material;
        func_77625_d(1);
        func_77656_e(material.maxUses);
    }

    @Override
    public float func_150893_a(ItemStack stack, Block block) {
        return material.efficiency;
    }

    @Override
    public boolean func_150894_a(ItemStack stack, World world, Block block, int x, int y, int z, EntityLivingBase user) {
        if (block.func_149712_f(world, x, y, z) != 0) stack.func_77972_a(1, user);
        return true;
    }
}
