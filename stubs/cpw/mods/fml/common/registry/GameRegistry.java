// Stand-in for FML (host stub): registers items, blocks, tile entities and recipes under the loading mod's id.
package cpw.mods.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.oredict.ShapelessOreRecipe;

public class GameRegistry {
    /** The id of the mod being loaded; the host part sets it before calling the mod. */
    public static String activeModId = "minecraft";

    public static Item registerItem(Item item, String name) {
        Item.field_150901_e.register(activeModId + ":" + name, item);
        return item;
    }

    public static Block registerBlock(Block block, String name) {
        Block.field_149771_c.register(activeModId + ":" + name, block);
        Item.field_150901_e.register(activeModId + ":" + name, new ItemBlock(block));
        return block;
    }

    public static void registerTileEntity(Class<? extends TileEntity> type, String id) {
        TileEntity.func_145826_a(type, id);
    }

    public static void addRecipe(IRecipe recipe) {
        CraftingManager.func_77594_a().func_77592_b().add(recipe);
    }

    public static void addShapelessRecipe(ItemStack output, Object... inputs) {
        addRecipe(new ShapelessOreRecipe(output, inputs));
    }
}
