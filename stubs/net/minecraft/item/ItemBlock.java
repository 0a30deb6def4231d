// Stand-in for Minecraft 1.7.10 (host stub): the item form of a block; using it places the block.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.Facing;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    public final Block field_150939_a;

    public ItemBlock(Block block) {
        field_150939_a = block;
        Item.BLOCK_ITEMS.put(block, this);
    }

    /** Places on the clicked block when it is replaceable, otherwise beside it on that side. */
    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        if (stack.field_77994_a <= 0) return false;
        if (!world.func_147439_a(x, y, z).isReplaceable(world, x, y, z)) {
            x += Facing.field_71586_b[side];
            y += Facing.field_71587_c[side];
            z += Facing.field_71585_d[side];
            if (!world.func_147439_a(x, y, z).isReplaceable(world, x, y, z)) return false;
        }
        if (!world.func_147465_d(x, y, z, field_150939_a, stack.func_77960_j(), 3)) return false;
        field_150939_a.func_149689_a(world, x, y, z, player, stack);
        stack.field_77994_a--;
        return true;
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        return field_150939_a.func_149732_F();
    }
}
