/*
 * Computes crafting results from the grid instead of fixed outputs: taking the assembly out of an
 * otherwise empty CAD, installing or removing a helmet sensor, dyeing a CAD, and copying a spell
 * between items. register adds one instance per kind 0 to 4 to RECIPES and the game registry, then
 * subscribes Remainders. Matching and crafting both call result, which looks only at the non-empty
 * stacks. After a craft, Remainders reruns result on the grid to find which recipe fired and
 * returns that recipe's leftovers, such as the removed sensor or the old dye.
 */
package psi.backport.forge;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.world.World;

public final class DynamicRecipe implements IRecipe {
	/**
	 * Selects the branch in result and remains; only 0 through 4 can produce anything, and any
	 * other value matches no grid.
	 */
	private final int kind;
	/**
	 * Filled by register; Remainders scans it in order to find the recipe behind a crafted stack.
	 */
	public static final List<DynamicRecipe> RECIPES = new ArrayList<>();

	public DynamicRecipe(int kind) {
		this.kind = kind;
	}

	/**
	 * Collects the non-null stacks of every slot in slot order, so position and empty slots are
	 * ignored and every kind behaves as shapeless.
	 */
	private static List<ItemStack> inputs(IInventory grid) {
		List<ItemStack> items = new ArrayList<>();

		for (int i = 0; i < grid.func_70302_i_(); i++) {
			ItemStack s = grid.func_70301_a(i);
			if (s != null) {
				items.add(s);
			}
		}

		return items;
	}

	/**
	 * The sensor recipes accept only PsimetalEquipment.Armor whose field_77881_a is 0.
	 */
	private static boolean helmet(ItemStack s) {
		return s.func_77973_b() instanceof PsimetalEquipment.Armor && ((PsimetalEquipment.Armor) s.func_77973_b()).field_77881_a == 0;
	}

	/**
	 * A bullet, drive or flash ring counts only if its tag exists and holds a spell key; one
	 * without it is treated as blank.
	 */
	private static boolean spell(ItemStack s) {
		return (s.func_77973_b() instanceof ItemSpellBullet || s.func_77973_b() instanceof ItemSpellDrive || s.func_77973_b() instanceof ItemFlashRing) && s.func_77942_o() && s.func_77978_p().func_74764_b("spell");
	}

	@Override
	public boolean func_77569_a(InventoryCrafting grid, World world) {
		return this.result(grid) != null;
	}

	/**
	 * Reads the inputs without changing them and returns null when the grid does not fit this
	 * kind. Zero stacks or more than two never match. For two-stack kinds, the pair is swapped
	 * when the first stack is not the main item, so either grid order works.
	 */
	private ItemStack result(IInventory grid) {
		List<ItemStack> list = inputs(grid);
		if (!list.isEmpty() && list.size() <= 2) {
			ItemStack a = list.get(0);
			ItemStack b = list.size() == 2 ? list.get(1) : null;
			if (this.kind == 0) { // Take the assembly back out of an otherwise empty CAD
				if (b != null || !(a.func_77973_b() instanceof ItemCAD)) {
					return null;
				}

				// Any component other than the assembly, or a bullet in any of slots 0 to 11,
				// blocks the recipe; a CAD with no assembly yields null and so does not match
				// either.
				for (String type : CADData.TYPES) {
					if (!type.equals("assembly") && CADData.component(a, type) != null) {
						return null;
					}
				}

				for (int i = 0; i < 12; i++) {
					if (CADData.bullet(a, i) != null) {
						return null;
					}
				}

				return CADData.component(a, "assembly");
			}

			if (this.kind == 1) { // Install sensor
				if (b == null) {
					return null;
				}

				// Example: sensor first and helmet second fails helmet(a), so the swap makes a the
				// helmet and b the sensor.
				if (!helmet(a)) {
					ItemStack swap = a;
					a = b;
					b = swap;
				}

				// A helmet that already holds a sensor is rejected, so an installed sensor is
				// never overwritten.
				if (!helmet(a) || !(b.func_77973_b() instanceof ItemSensor) || CADData.component(a, "sensor") != null) {
					return null;
				}

				ItemStack out = a.func_77946_l();
				// Size is forced to 1 so a stacked input still yields one helmet holding one
				// sensor.
				out.field_77994_a = 1;

				ItemStack sensor = b.func_77946_l();
				sensor.field_77994_a = 1;

				CADData.putComponent(out, "sensor", sensor);
				return out;
			}

			if (this.kind == 2) { // Remove sensor
				// Matches a lone helmet with a sensor installed; the sensor itself comes back
				// through remains.
				if (b != null || !helmet(a) || CADData.component(a, "sensor") == null) {
					return null;
				}

				ItemStack out = a.func_77946_l();
				out.field_77994_a = 1;

				CADData.putComponent(out, "sensor", null);
				return out;
			}

			if (this.kind == 3) { // Dye CAD
				if (b == null) {
					return null;
				}

				if (!(a.func_77973_b() instanceof ItemCAD)) {
					ItemStack swap = a;
					a = b;
					b = swap;
				}

				// The second item must be a component of type dye; a dye already on the CAD is
				// replaced and handed back by remains.
				if (!(a.func_77973_b() instanceof ItemCAD) || !(b.func_77973_b() instanceof ItemComponent) || !((ItemComponent) b.func_77973_b()).type.equals("dye")) {
					return null;
				}

				ItemStack out = a.func_77946_l();
				ItemStack dye = b.func_77946_l();
				dye.field_77994_a = 1;

				out.field_77994_a = 1;
				CADData.putComponent(out, "dye", dye);
				return out;
			}

			if (this.kind == 4) { // Copy a spell onto a drive, or from a drive onto a bullet
				if (b == null) {
					return null;
				}

				if (!spell(a)) {
					ItemStack swap = a;
					a = b;
					b = swap;
				}

				// Exactly one of the two must carry a spell; two spell-bearing items are rejected.
				if (!spell(a) || spell(b)) {
					return null;
				}

				// Allowed targets are any drive, or a bullet when the source is a drive. Example:
				// a spell bullet with a blank drive passes, while a ring with a blank bullet
				// returns null.
				if (!(b.func_77973_b() instanceof ItemSpellDrive) && (!(a.func_77973_b() instanceof ItemSpellDrive) || !(b.func_77973_b() instanceof ItemSpellBullet))) {
					return null;
				}

				ItemStack out = b.func_77946_l();
				out.field_77994_a = 1;
				ItemCAD.tag(out).func_74782_a("spell", a.func_77978_p().func_74775_l("spell").func_74737_b());
				return out;
			}
		}

		return null;
	}

	/**
	 * Leftovers after a craft: the installed sensor for kind 2, the CAD's dye for kind 3 (null
	 * when none), and a size-one stack of the spell source for kind 4, so copying does not use up
	 * the source. Kinds 0 and 1 add nothing.
	 */
	private List<ItemStack> remains(IInventory grid) {
		List<ItemStack> result = new ArrayList<>();

		for (ItemStack s : inputs(grid)) {
			if (this.kind == 2 && helmet(s)) {
				result.add(CADData.component(s, "sensor"));
			}

			if (this.kind == 3 && s.func_77973_b() instanceof ItemCAD) {
				result.add(CADData.component(s, "dye"));
			}

			if (this.kind == 4 && spell(s)) {
				ItemStack copy = s.func_77946_l();
				copy.field_77994_a = 1;
				result.add(copy);
			}
		}

		return result;
	}

	@Override
	public ItemStack func_77572_b(InventoryCrafting grid) {
		return this.result(grid);
	}

	@Override
	public int func_77570_a() {
		// Two matches the cap on stacks in result.
		return 2;
	}

	@Override
	public ItemStack func_77571_b() {
		// No fixed output exists, because result depends on the grid.
		return null;
	}

	public static void register() {
		for (int i = 0; i < 5; i++) {
			DynamicRecipe recipe = new DynamicRecipe(i);
			RECIPES.add(recipe);
			GameRegistry.addRecipe(recipe);
		}

		// The listener reads RECIPES, so it is subscribed only after all five kinds are added.
		FMLCommonHandler.instance().bus().register(new Remainders());
	}

	public static final class Remainders {
		@SubscribeEvent
		public void crafted(PlayerEvent.ItemCraftedEvent event) {
			// Nothing is done when the player's world has field_72995_K set.
			if (event.player.field_70170_p.field_72995_K) {
				return;
			}

			for (DynamicRecipe recipe : RECIPES) {
				ItemStack expected = recipe.result(event.craftMatrix);
				// The first recipe whose result equals the crafted stack is taken as the one used;
				// its non-null leftovers that func_70441_a does not accept go to func_71019_a.
				if (expected != null && ItemStack.func_77989_b(expected, event.crafting)) {
					for (ItemStack item : recipe.remains(event.craftMatrix)) {
						if (item != null && !event.player.field_71071_by.func_70441_a(item)) {
							event.player.func_71019_a(item, false);
						}
					}
					return;
				}
			}
		}
	}
}
