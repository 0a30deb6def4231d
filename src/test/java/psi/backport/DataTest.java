/*
 * Checks that the bundled crafting recipes register and craft the expected items, and that every
 * spell piece key, item and block resolves to a translated name. The craft helper lays stacks into
 * a 3x3 crafting inventory in row order and asks the crafting manager for the result. The stack
 * helper turns a content id into an item stack. Both tests rely on the @BeforeAll load having run
 * first.
 */
package psi.backport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.HostStart;
import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.util.StatCollector;
import psi.backport.forge.CADData;
import psi.backport.forge.Content;
import psi.backport.forge.ItemCAD;
import psi.backport.forge.RecipeLoader;
import psi.backport.spell.*;

class DataTest {
    @BeforeAll
    static void load() throws Exception {
        HostStart.load();
    }

    /**
     * Argument i goes into slot i, so 0-2 is the top row, 3-5 the middle and 6-8 the bottom. A
     * null entry leaves its slot empty, and so does every slot past the last argument; for
     * example, craft(null, block) puts the block in the top middle.
     */
    private static ItemStack craft(ItemStack... grid) {
        InventoryCrafting inventory = new InventoryCrafting(null, 3, 3);
        for (int i = 0; i < grid.length; i++) inventory.func_70299_a(i, grid[i]);
        return CraftingManager.func_77594_a().func_82787_a(inventory, null);
    }

    private static ItemStack stack(String id) {
        // Ids found in Content.ITEMS win; only otherwise is the block map consulted and the
        // block's item used.
        return new ItemStack(Content.ITEMS.containsKey(id) ? Content.ITEMS.get(id) : Item.func_150898_a(Content.BLOCKS.get(id)));
    }

    @Test
    void bundledRecipesLoadAndCraft() {
        // After loading, no recipe may remain deferred, and at least one must have loaded.
        assertTrue(RecipeLoader.deferred.isEmpty());
        assertTrue(RecipeLoader.loaded > 0);
        ItemStack iron = new ItemStack(Items.field_151042_j), redstone = new ItemStack(Items.field_151137_ax);
        // Iron fills every slot except the redstone in the centre and the empty bottom middle;
        // only the result's item is compared, not its count.
        assertEquals(stack("cad_assembler").func_77973_b(), craft(iron, iron, iron, iron, redstone, iron, iron, null, iron).func_77973_b());
        ItemStack dust = craft(null, stack("psidust_block"));
        assertEquals(Content.ITEMS.get("psidust"), dust.func_77973_b());
        // One dust block in the grid must give back a stack of 9.
        assertEquals(9, dust.field_77994_a);
        ItemStack bullet = ItemCAD.sample(SampleSpells.debug());
        // The bullet taken from socket 0 of the sample CAD carries the debug spell, so the crafted
        // loop bullet must keep that spell's name.
        bullet = CADData.bullet(bullet, 0);
        ItemStack loop = craft(bullet, new ItemStack(Items.field_151007_F));
        assertEquals(Content.ITEMS.get("spell_bullet_loop"), loop.func_77973_b());
        assertEquals("Hello Psi", loop.func_77978_p().func_74775_l("spell").func_74779_i("spellName"));
    }

    @Test
    void everyPaletteKeyItemAndBlockHasAName() {
        // The palette is the operator registry's keys plus each listed piece family's KEYS
        // collection.
        List<String> keys = new ArrayList<String>(OperatorRegistry.TYPES.keySet());
        for (java.util.Collection<String> set : List.of(BuiltinPiece.KEYS, WorldPiece.KEYS, InfusionPiece.KEYS, FlowPiece.KEYS, InteractionPiece.KEYS, StatePiece.KEYS,
                MovementPiece.KEYS, EntityRayPiece.KEYS, BlockTrickPiece.KEYS, AdvancedPiece.KEYS, ErrorPiece.KEYS, VisualPiece.KEYS)) keys.addAll(set);
        // A lookup that returns the key unchanged counts as a missing translation.
        for (String key : keys) assertNotEquals("psi.spellpiece." + key, StatCollector.func_74838_a("psi.spellpiece." + key));
        // A display name still starting with "item." or "tile." counts as untranslated; the second
        // argument labels the failing entry.
        for (Item item : Content.ITEMS.values()) assertTrue(!new ItemStack(item).func_82833_r().startsWith("item."), item.func_77658_a());
        for (Block block : Content.BLOCKS.values()) assertTrue(!block.func_149732_F().startsWith("tile."), block.func_149739_a());
        // An assembled gold CAD with no other parts must have its own name, distinct from the
        // plain CAD's.
        ItemStack gold = CADData.assembled("cad_assembly_gold", null, null, null);
        assertTrue(!gold.func_82833_r().startsWith("item."));
        assertNotEquals(new ItemStack(Content.cad).func_82833_r(), gold.func_82833_r());
    }
}
