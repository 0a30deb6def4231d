// Stand-in for Minecraft 1.7.10 (host stub): breaks blocks as a player: the break event, the held tool's wear, then the drops.
package net.minecraft.server.management;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

public class ItemInWorldManager {
    public final EntityPlayerMP field_73090_b;

    public ItemInWorldManager(EntityPlayerMP player) {
        field_73090_b = player;
    }

    public boolean func_73084_b(int x, int y, int z) {
        World world = field_73090_b.field_70170_p;
        Block block = world.func_147439_a(x, y, z);
        int meta = world.func_72805_g(x, y, z);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(x, y, z, world, block, meta, field_73090_b))) return false;
        // The held tool hears of the break while the block still stands (a Psimetal tool traces the mined face).
        ItemStack held = field_73090_b.field_71075_bZ.field_75098_d ? null : field_73090_b.func_71045_bC();
        if (held != null) {
            held.func_150999_a(world, block, x, y, z, field_73090_b);
            if (held.field_77994_a <= 0) field_73090_b.field_71071_by.func_70299_a(field_73090_b.field_71071_by.field_70461_c, null);
        }
        // A tool spell may already have broken the block; then it is not dropped again.
        boolean standing = world.func_147439_a(x, y, z) == block;
        world.func_147468_f(x, y, z);
        if (standing && !field_73090_b.field_71075_bZ.field_75098_d) block.func_149697_b(world, x, y, z, meta, 0);
        return true;
    }
}
