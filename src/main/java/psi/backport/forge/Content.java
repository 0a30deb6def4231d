/*
 * Registers every item, block and tile entity of the mod with GameRegistry and records them in
 * ITEMS and BLOCKS by id, then adds recipes. register() must run before recipes() and before other
 * code looks up ids such as "cad_assembly_iron" or "psidust", because those lookups read the maps
 * filled here. item() and block() derive the unlocalized name "psi.<id>" and a "psi:" texture from
 * the id, and put the entry in the shared creative tab.
 */
package psi.backport.forge;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class Content {
	/**
	 * LinkedHashMap keeps registration order, and a repeated id replaces the earlier map entry.
	 */
	public static final Map<String, Item> ITEMS = new LinkedHashMap<String, Item>();
	public static final Map<String, Block> BLOCKS = new LinkedHashMap<String, Block>();
	public static final CreativeTabs TAB = new CreativeTabs("psi") {
		// The tab icon is looked up when it is needed, so it relies on "psidust" being registered
		// by then.
		public Item func_78016_d() {
			return ITEMS.get("psidust");
		}
	};
	public static ItemCAD cad;

	public static void register() {
		for (String id : new String[]{"psidust", "psimetal", "psigem", "ebony_psimetal", "ivory_psimetal", "ebony_substance", "ivory_substance"}) {
			item(id, new Item());
		}
		ItemComponent.registerAll();
		PsimetalEquipment.register();
		for (String sensor : new String[]{"light", "heat", "stress", "water", "trigger"}) {
			item("exosuit_sensor_" + sensor, new ItemSensor(sensor));
		}
		item("spell_bullet", new ItemSpellBullet());
		for (String type : new String[]{"projectile", "loop", "circle", "grenade", "charge", "mine"}) {
			item("spell_bullet_" + type, new ItemSpellBullet(type));
		}
		item("vector_ruler", new ItemVectorRuler());
		item("spell_drive", new ItemSpellDrive());
		item("detonator", new ItemDetonator());
		item("flash_ring", new ItemFlashRing());
		item("exosuit_controller", new ItemExosuitController());
		item("guide_book", new ItemPsiGuide());
		// Kept in a typed field because CADData.assembled builds stacks from it directly.
		cad = new ItemCAD();
		item("cad", cad);

		for (String id : new String[]{"psimetal_block", "psigem_block", "ebony_psimetal_block", "ivory_psimetal_block"}) {
			// Storage blocks get hardness 5, resistance 10 and the vanilla step sound held in that
			// field.
			block(id, new MaterialBlock().func_149711_c(5.0F).func_149752_b(10.0F).func_149672_a(Block.field_149777_j));
		}
		for (String id : new String[]{"psidust_block", "black_psimetal_plate", "lit_black_psimetal_plate", "white_psimetal_plate", "lit_white_psimetal_plate"}) {
			// Ids starting with "lit_" get full light level (1.0). The rest emit no light.
			block(id, new MaterialBlock().func_149711_c(5.0F).func_149752_b(10.0F).func_149715_a(id.startsWith("lit_") ? 1.0F : 0.0F));
		}
		block("conjured", new ConjuredBlock());
		block("programmer", new WorkstationBlock(true));
		block("cad_assembler", new WorkstationBlock(false));
		GameRegistry.registerTileEntity(TileConjured.class, "psi:conjured");
		GameRegistry.registerTileEntity(TileProgrammer.class, "psi:programmer");
		GameRegistry.registerTileEntity(TileAssembler.class, "psi:cad_assembler");
	}

	public static void item(String id, Item item) {
		// The "cad" item borrows the iron assembly texture, and every other item uses a texture
		// named after its id.
		item.func_77655_b("psi." + id).func_111206_d("psi:" + (id.equals("cad") ? "cad_assembly_iron" : id)).func_77637_a(TAB);
		GameRegistry.registerItem(item, id);
		ITEMS.put(id, item);
	}

	public static void block(String id, Block block) {
		// Plate ids share textures: "lit_black_psimetal_plate" gives "psimetal_plate_black_light"
		// and "white_psimetal_plate" gives "psimetal_plate_white". Any other id is used as is.
		String texture = id.contains("psimetal_plate") ? "psimetal_plate_" + (id.contains("black") ? "black" : "white") + (id.startsWith("lit_") ? "_light" : "") : id;
		block.func_149663_c("psi." + id).func_149658_d("psi:" + texture).func_149647_a(TAB);
		GameRegistry.registerBlock(block, id);
		BLOCKS.put(id, block);
	}

	public static void recipes() {
		RecipeLoader.load();
		DynamicRecipe.register();
		// The guide book is crafted shapeless from two fixed vanilla items.
		GameRegistry.addShapelessRecipe(new ItemStack(ITEMS.get("guide_book")), Items.field_151122_aG, Items.field_151137_ax);
	}

	private static final class MaterialBlock extends Block {
		MaterialBlock() {
			super(Material.field_151573_f);
		}
	}
}
