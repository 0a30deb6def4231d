// Stand-in for Forge (host stub): a shapeless recipe whose ingredients may be ore names.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.world.World;

public class ShapelessOreRecipe implements IRecipe {
    private final ItemStack output;
    private final List<Object> input = new ArrayList<Object>();

    public ShapelessOreRecipe(ItemStack result, Object... recipe) {
        output = result.func_77946_l();
        for (Object in : recipe) input.add(OreDictionary.ingredient(in));
    }

    /** Every stack in the grid takes one distinct ingredient, and none is left over. */
    @Override
    public boolean func_77569_a(InventoryCrafting grid, World world) {
        List<Object> required = new ArrayList<Object>(input);
        for (int i = 0; i < grid.func_70302_i_(); i++) {
            ItemStack stack = grid.func_70301_a(i);
            if (stack == null) continue;
            boolean found = false;
            for (Iterator<Object> it = required.iterator(); it.hasNext(); )
                if (OreDictionary.ingredientMatches(it.next(), stack)) {
                    it.remove();
                    found = true;
                    break;
                }
            if (!found) return false;
        }
        return required.isEmpty();
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting grid) {
        return output.func_77946_l();
    }

    @Override
    public int func_77570_a() {
        return input.size();
    }

    @Override
    public ItemStack func_77571_b() {
        return output;
    }
}
