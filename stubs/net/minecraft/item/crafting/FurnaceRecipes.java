// Stand-in for Minecraft 1.7.10 (host stub): smelting results by input item and damage.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class FurnaceRecipes {
    private static final FurnaceRecipes INSTANCE = new FurnaceRecipes();
    private final List<ItemStack[]> recipes = new ArrayList<ItemStack[]>();

    public static FurnaceRecipes func_77602_a() {
        return INSTANCE;
    }

    public void func_151394_a(ItemStack input, ItemStack output, float experience) {
        recipes.add(new ItemStack[]{input, output});
    }

    /** A copy of the result, or null when the stack does not smelt. */
    public ItemStack func_151395_a(ItemStack input) {
        for (ItemStack[] recipe : recipes)
            if (recipe[0].func_77973_b() == input.func_77973_b() && (recipe[0].func_77960_j() == 32767 || recipe[0].func_77960_j() == input.func_77960_j()))
                return recipe[1].func_77946_l();
        return null;
    }
}
