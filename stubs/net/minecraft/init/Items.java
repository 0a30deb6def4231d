// Stand-in for Minecraft 1.7.10 (host stub): the vanilla items the mod and its recipes use, registered under their "minecraft:" names.
package net.minecraft.init;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class Items {
    public static final Item field_151042_j = register("iron_ingot", new Item());
    public static final Item field_151043_k = register("gold_ingot", new Item());
    public static final Item field_151045_i = register("diamond", new Item());
    public static final Item field_151137_ax = register("redstone", new Item());
    public static final Item field_151044_h = register("coal", new Item());
    public static final Item field_151128_bU = register("quartz", new Item());
    public static final Item field_151114_aO = register("glowstone_dust", new Item());
    /**
     * Stacks to 64 here; the real ender pearl stacks to 16.
     */
    public static final Item field_151079_bi = register("ender_pearl", new Item());
    public static final Item field_151007_F = register("string", new Item());
    public static final Item field_151016_H = register("gunpowder", new Item());
    public static final Item field_151122_aG = register("book", new Item());
    public static final Item field_151123_aH = register("slime_ball", new Item());
    public static final Item field_151032_g = register("arrow", new Item());
    public static final Item field_151060_bw = register("speckled_melon", new Item());
    /** Tills grass or dirt with air above into farmland. */
    public static final Item field_151019_K = register("iron_hoe", new Item() {
        @Override
        public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hx, float hy, float hz) {
            // The real hoe first checks that the player may edit the block and fires Forge's hoe
            // event; this one skips both.
            if (side == 0 || !world.func_147437_c(x, y + 1, z)) return false;
            if (world.func_147439_a(x, y, z) != Blocks.field_150349_c && world.func_147439_a(x, y, z) != Blocks.field_150346_d) return false;
            world.func_147465_d(x, y, z, Blocks.field_150458_ak, 0, 3);
            stack.func_77972_a(1, player);
            return true;
        }
    }.func_77656_e(250));
    /** Damage 15 is bone meal: on grass with air above it grows tall grass. */
    public static final Item field_151100_aR = register("dye", new Item() {
        @Override
        public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hx, float hy, float hz) {
            // Real bone meal fertilises growable blocks and scatters grass and flowers nearby;
            // here it places one tall grass above.
            if (stack.func_77960_j() != 15 || world.func_147439_a(x, y, z) != Blocks.field_150349_c || !world.func_147437_c(x, y + 1, z)) return false;
            world.func_147465_d(x, y + 1, z, Blocks.field_150329_H, 0, 3);
            stack.field_77994_a--;
            return true;
        }
    });

    private static Item register(String name, Item item) {
        Item.field_150901_e.register("minecraft:" + name, item);
        return item.func_77655_b(name);
    }
}
