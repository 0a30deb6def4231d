// Stand-in for Forge (host stub): a shaped recipe whose ingredients may be ore names.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.world.World;

public class ShapedOreRecipe implements IRecipe {
    private final ItemStack output;
    private final int width, height;
    private final Object[] input;

    /** Pattern rows first, then character and ingredient pairs. */
    public ShapedOreRecipe(ItemStack result, Object... recipe) {
        output = result.func_77946_l();
        List<String> rows = new ArrayList<String>();
        int i = 0;
        while (i < recipe.length && recipe[i] instanceof String) rows.add((String) recipe[i++]);
        Map<Character, Object> keys = new HashMap<Character, Object>();
        for (; i + 1 < recipe.length; i += 2) keys.put((Character) recipe[i], OreDictionary.ingredient(recipe[i + 1]));
        height = rows.size();
        width = rows.isEmpty() ? 0 : rows.get(0).length();
        input = new Object[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) input[x + y * width] = keys.get(rows.get(y).charAt(x));
    }

    @Override
    public boolean func_77569_a(InventoryCrafting grid, World world) {
        // Only the pattern as written is tried; Forge's shaped ore recipe also accepts its
        // left-right mirror unless it is built as not mirrored.
        for (int dx = 0; dx <= grid.width - width; dx++)
            for (int dy = 0; dy <= grid.height - height; dy++)
                if (matchesAt(grid, dx, dy)) return true;
        return false;
    }

    private boolean matchesAt(InventoryCrafting grid, int dx, int dy) {
        for (int x = 0; x < grid.width; x++)
            for (int y = 0; y < grid.height; y++) {
                int px = x - dx, py = y - dy;
                Object expected = px >= 0 && py >= 0 && px < width && py < height ? input[px + py * width] : null;
                ItemStack stack = grid.func_70463_b(x, y);
                if (expected == null ? stack != null : !OreDictionary.ingredientMatches(expected, stack)) return false;
            }
        return true;
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting grid) {
        return output.func_77946_l();
    }

    @Override
    public int func_77570_a() {
        return input.length;
    }

    @Override
    public ItemStack func_77571_b() {
        return output;
    }
}
