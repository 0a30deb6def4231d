// Stand-in for Minecraft 1.7.10 (host stub): the vanilla blocks the mod and its tests use, registered under their "minecraft:" names.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.ItemBlock;

public class Blocks {
    public static final Block field_150350_a = register("air", new Block(Material.field_151579_a) {
        @Override
        public boolean func_149686_d() { return false; }
    });
    public static final Block field_150348_b = register("stone", new Block(Material.field_151576_e).func_149711_c(1.5F));
    public static final Block field_150349_c = register("grass", new Block(Material.field_151577_b).func_149711_c(0.6F));
    public static final Block field_150346_d = register("dirt", new Block(Material.field_151578_c).func_149711_c(0.5F));
    public static final Block field_150347_e = register("cobblestone", new Block(Material.field_151576_e).func_149711_c(2.0F));
    public static final Block field_150357_h = register("bedrock", new Block(Material.field_151576_e).func_149711_c(-1.0F));
    public static final Block field_150358_i = register("flowing_water", new Block(Material.field_151586_h));
    public static final Block field_150354_m = register("sand", new Block(Material.field_151595_p).func_149711_c(0.5F));
    public static final Block field_150359_w = register("glass", new Block(Material.field_151592_s) {
        @Override
        public boolean func_149662_c() { return false; }
    }.func_149711_c(0.3F));
    public static final Block field_150329_H = register("tallgrass", new Block(Material.field_151585_k));
    public static final Block field_150480_ab = register("fire", new Block(Material.field_151581_o));
    public static final Block field_150458_ak = register("farmland", new Block(Material.field_151578_c).func_149711_c(0.6F));
    /**
     * Both buttons use the rock material here, while the real buttons use the circuits material.
     */
    public static final Block field_150430_aB = register("stone_button", new Block(Material.field_151576_e));
    public static final Block field_150471_bO = register("wooden_button", new Block(Material.field_151576_e));

    private static Block register(String name, Block block) {
        Block.field_149771_c.register("minecraft:" + name, block);
        if (!name.equals("air")) net.minecraft.item.Item.field_150901_e.register("minecraft:" + name, new ItemBlock(block));
        return block.func_149663_c(name);
    }
}
