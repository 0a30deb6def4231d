/*
 * Container for the CAD assembler. Slot 0 holds the CAD or equipment stack in the tile. Slots 1-5
 * are component slots and slots 6-17 are bullet sockets; both are backed by CadInventory, which
 * reads and writes the CAD's NBT through CADData instead of storing stacks itself. Slots 18-44 are
 * the main player inventory and slots 45-53 the hotbar. Shift-clicking moves items out of the
 * first 18 slots into the player inventory. From the player side, a CAD or equipment goes to slot
 * 0, and anything else goes as a single item into the first empty slot that accepts it. Every edit
 * marks the tile dirty.
 */
package psi.backport.forge;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public final class ContainerAssembler extends Container {
	public final TileAssembler tile;
	private final IInventory components;

	public ContainerAssembler(EntityPlayer player, TileAssembler tile) {
		this.tile = tile;
		components = new CadInventory(tile);
		func_75146_a(new Slot(tile, 0, 18, 35) {
			@Override
			public boolean func_75214_a(ItemStack stack) {
				return tile.func_94041_b(0, stack);
			}
		});
		// Component slots hold one item each, and validity is delegated to CadInventory by slot
		// index.
		for (int i = 0; i < 5; i++) {
			func_75146_a(new Slot(components, i, 70 + i * 36, 35) {
				@Override
				public boolean func_75214_a(ItemStack stack) {
					return components.func_94041_b(getSlotIndex(), stack);
				}

				@Override
				public int func_75219_a() {
					return 1;
				}
			});
		}
		for (int i = 0; i < 12; i++) {
			// Bullet sockets form two rows of six. For example, i = 7 gives x = 77 + 18 = 95 and y
			// = 77 + 18 = 95.
			func_75146_a(new Slot(components, 5 + i, 77 + i % 6 * 18, 77 + i / 6 * 18) {
				@Override
				public boolean func_75214_a(ItemStack stack) {
					return components.func_94041_b(getSlotIndex(), stack);
				}

				@Override
				public int func_75219_a() {
					return 1;
				}
			});
		}
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				// Main inventory indices 9-35 map to container slots 18-44.
				func_75146_a(new Slot(player.field_71071_by, col + row * 9 + 9, 49 + col * 18, 136 + row * 18));
			}
		}
		for (int col = 0; col < 9; col++) {
			// Hotbar indices 0-8 map to container slots 45-53.
			func_75146_a(new Slot(player.field_71071_by, col, 49 + col * 18, 194));
		}
	}

	@Override
	public boolean func_75145_c(EntityPlayer player) {
		return tile.func_70300_a(player);
	}

	@Override
	public ItemStack func_82846_b(EntityPlayer player, int index) {
		Slot slot = (Slot) field_75151_b.get(index);
		if (!slot.func_75216_d()) {
			return null;
		}
		ItemStack stack = slot.func_75211_c();
		ItemStack original = stack.func_77946_l();
		if (index < 18) {
			// The final true fills from the end of the range first, so the hotbar comes before the
			// main inventory.
			if (!func_75135_a(stack, 18, 54, true)) {
				return null;
			}
		} else if (stack.func_77973_b() instanceof ItemCAD || PsimetalEquipment.isEquipment(stack)) {
			if (!func_75135_a(stack, 0, 1, false)) {
				return null;
			}
		} else {
			boolean moved = false;
			// Only one item is split off and placed, because every CAD slot has a stack limit of
			// 1. The rest stays in the source slot.
			for (int i = 1; i < 18; i++) {
				Slot dest = (Slot) field_75151_b.get(i);
				if (dest.func_75216_d() || !dest.func_75214_a(stack)) {
					continue;
				}
				ItemStack inserted = stack.func_77946_l();
				inserted.field_77994_a = 1;
				dest.func_75215_d(inserted);
				stack.field_77994_a--;
				moved = true;
				break;
			}
			if (!moved) {
				return null;
			}
		}
		// An emptied source slot is cleared. Otherwise it is marked changed so the reduced count
		// is synced.
		if (stack.field_77994_a == 0) {
			slot.func_75215_d(null);
		} else {
			slot.func_75218_e();
		}
		return original;
	}

	/**
	 * View of the CAD in tile slot 0 as 17 slots: 0-4 map to TYPES, or "sensor" at slot 0 for
	 * equipment, and 5-16 map to bullets 0-11. With no CAD present, reads give null and writes are
	 * ignored.
	 */
	public static final class CadInventory implements IInventory {
		private final TileAssembler tile;

		public CadInventory(TileAssembler tile) {
			this.tile = tile;
		}

		public int func_70302_i_() {
			return 17;
		}

		public ItemStack func_70301_a(int slot) {
			ItemStack cad = tile.func_70301_a(0);
			return cad == null ? null
					: slot < 5
							? CADData.component(cad,
									PsimetalEquipment.isEquipment(cad) && slot == 0 ? "sensor" : CADData.TYPES[slot])
							: CADData.bullet(cad, slot - 5);
		}

		/**
		 * Ignores count and clears the whole slot, which holds at most one item.
		 */
		public ItemStack func_70298_a(int slot, int count) {
			ItemStack result = func_70301_a(slot);
			func_70299_a(slot, null);
			return result;
		}

		/**
		 * Returns null, so closing the container never returns CAD contents to the player.
		 */
		public ItemStack func_70304_b(int slot) {
			return null;
		}

		public void func_70299_a(int slot, ItemStack stack) {
			ItemStack cad = tile.func_70301_a(0);
			if (cad == null) {
				return;
			}
			if (slot < 5) {
				CADData.putComponent(cad,
						PsimetalEquipment.isEquipment(cad) && slot == 0 ? "sensor" : CADData.TYPES[slot], stack);
			} else {
				CADData.putBullet(cad, slot - 5, stack);
			}
			// Marks the tile dirty after the NBT edit so the change is saved.
			tile.func_70296_d();
		}

		public String func_145825_b() {
			return "CAD components";
		}

		public boolean func_145818_k_() {
			return true;
		}

		public int func_70297_j_() {
			return 1;
		}

		public void func_70296_d() {
			tile.func_70296_d();
		}

		public boolean func_70300_a(EntityPlayer player) {
			return tile.func_70300_a(player);
		}

		public void func_70295_k_() {
		}

		public void func_70305_f() {
		}

		public boolean func_94041_b(int slot, ItemStack stack) {
			ItemStack cad = tile.func_70301_a(0);
			if (cad == null || stack == null) {
				return false;
			}
			// Equipment only accepts an ItemSensor in slot 0, and only on PsimetalEquipment.Armor
			// whose field_77881_a is 0. Its other component slots reject everything.
			if (slot < 5 && PsimetalEquipment.isEquipment(cad)) {
				return slot == 0 && cad.func_77973_b() instanceof PsimetalEquipment.Armor
						&& ((PsimetalEquipment.Armor) cad.func_77973_b()).field_77881_a == 0
						&& stack.func_77973_b() instanceof ItemSensor;
			}
			if (slot < 5) {
				return stack.func_77973_b() instanceof ItemComponent && ((ItemComponent) stack.func_77973_b()).type
						.equals(PsimetalEquipment.isEquipment(cad) && slot == 0 ? "sensor" : CADData.TYPES[slot]);
			}
			// A bullet fits only in a socket below the CAD's socket count. Equipment also rejects
			// "circle" and "loop" bullets.
			return slot - 5 < CADData.sockets(cad) && stack.func_77973_b() instanceof ItemSpellBullet
					&& (!PsimetalEquipment.isEquipment(cad) || (!ItemSpellBullet.kind(stack).equals("circle") && !ItemSpellBullet.kind(stack).equals("loop")));
		}
	}
}
