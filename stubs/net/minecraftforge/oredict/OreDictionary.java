// Stand-in for Forge (host stub): ore names and the stacks registered under them.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class OreDictionary {
    public static final int WILDCARD_VALUE = 32767;
    private static final List<String> NAMES = new ArrayList<String>();
    private static final Map<String, List<ItemStack>> ORES = new HashMap<String, List<ItemStack>>();

    private static List<ItemStack> list(String name) {
        List<ItemStack> list = ORES.get(name);
        if (list == null) {
            ORES.put(name, list = new ArrayList<ItemStack>());
            NAMES.add(name);
        }
        return list;
    }

    public static void registerOre(String name, Item item) {
        registerOre(name, new ItemStack(item, 1, WILDCARD_VALUE));
    }

    public static void registerOre(String name, Block block) {
        registerOre(name, new ItemStack(block, 1, WILDCARD_VALUE));
    }

    public static void registerOre(String name, ItemStack stack) {
        // No ore registration event is posted here, unlike Forge, which posts one on its event bus
        // for each new entry.
        list(name).add(stack.func_77946_l());
    }

    /** An empty list when nothing is registered under the name. */
    public static List<ItemStack> getOres(String name) {
        return Collections.unmodifiableList(list(name));
    }

    public static int[] getOreIDs(ItemStack stack) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int id = 0; id < NAMES.size(); id++)
            for (ItemStack ore : ORES.get(NAMES.get(id)))
                if (itemMatches(ore, stack)) {
                    ids.add(id);
                    break;
                }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) result[i] = ids.get(i);
        return result;
    }

    public static String getOreName(int id) {
        return id >= 0 && id < NAMES.size() ? NAMES.get(id) : "Unknown";
    }

    /** Same item, and the same damage unless the target's damage is the wildcard. */
    public static boolean itemMatches(ItemStack target, ItemStack input) {
        if (target == null || input == null) return target == input;
        return target.func_77973_b() == input.func_77973_b() && (target.func_77960_j() == WILDCARD_VALUE || target.func_77960_j() == input.func_77960_j());
    }

    /** An ingredient is a stack or the list of stacks of an ore name. */
    static boolean ingredientMatches(Object ingredient, ItemStack input) {
        if (ingredient instanceof ItemStack) return itemMatches((ItemStack) ingredient, input);
        if (ingredient instanceof List) for (Object ore : (List<?>) ingredient) if (itemMatches((ItemStack) ore, input)) return true;
        return false;
    }

    static Object ingredient(Object in) {
        if (in instanceof ItemStack) return ((ItemStack) in).func_77946_l();
        if (in instanceof Item) return new ItemStack((Item) in, 1, WILDCARD_VALUE);
        if (in instanceof Block) return new ItemStack((Block) in, 1, WILDCARD_VALUE);
        if (in instanceof String) return getOres((String) in);
        throw new IllegalArgumentException("Invalid recipe ingredient " + in);
    }
}
