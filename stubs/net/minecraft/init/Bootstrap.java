// Stand-in for Minecraft 1.7.10 (host stub): registers the vanilla content, ore names and smelting before any mod loads.
package net.minecraft.init;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraftforge.oredict.OreDictionary;

public class Bootstrap {
    private static boolean done;

    public static synchronized void func_151354_b() {
        if (done) return;
        done = true;
        // The real bootstrap registers dispenser behaviours; here only eight ore names and two
        // smelting recipes are set up.
        OreDictionary.registerOre("ingotIron", Items.field_151042_j);
        OreDictionary.registerOre("ingotGold", Items.field_151043_k);
        OreDictionary.registerOre("gemDiamond", Items.field_151045_i);
        OreDictionary.registerOre("gemQuartz", Items.field_151128_bU);
        OreDictionary.registerOre("dustRedstone", Items.field_151137_ax);
        OreDictionary.registerOre("dustGlowstone", Items.field_151114_aO);
        OreDictionary.registerOre("slimeball", Items.field_151123_aH);
        OreDictionary.registerOre("blockGlass", Blocks.field_150359_w);
        FurnaceRecipes.func_77602_a().func_151394_a(new ItemStack(Blocks.field_150347_e), new ItemStack(Blocks.field_150348_b), 0.1F);
        FurnaceRecipes.func_77602_a().func_151394_a(new ItemStack(Blocks.field_150354_m), new ItemStack(Blocks.field_150359_w), 0.1F);
    }
}
