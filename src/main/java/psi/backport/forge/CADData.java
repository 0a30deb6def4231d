/*
 * Reads and writes a CAD's state in its item NBT: component stacks under "component_<type>",
 * bullets under "bullet<n>", vectors under "vector<n>" and the selected socket. Almost every
 * accessor goes through data(), which first upgrades tags that lack "cadSchema". The tags of
 * psimetal equipment are exempt from that upgrade. Stats come from the installed components and
 * feed the socket count, socket selection and spell cost.
 */
package psi.backport.forge;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

import psi.backport.math.Vector3;

public final class CADData {
	/**
	 * Order matters: stat() searches components in this order, and assembled() maps its four
	 * arguments onto the first four entries, so "dye" is never set there.
	 */
	public static final String[] TYPES = new String[]{"assembly", "core", "socket", "battery", "dye"};

	private CADData() {
	}

	/**
	 * Mutates the tag in place when it upgrades, so the first read of an old CAD also rewrites it.
	 */
	public static NBTTagCompound data(ItemStack cad) {
		NBTTagCompound tag = ItemCAD.tag(cad);
		if (PsimetalEquipment.isEquipment(cad)) {
			return tag;
		}
		// The upgrade runs once per stack, because "cadSchema" is set before anything else is
		// written.
		if (!tag.func_74764_b("cadSchema")) {
			tag.func_74768_a("cadSchema", 1);
			putComponent(cad, "assembly", new ItemStack(Content.ITEMS.get("cad_assembly_iron")));
			// Older tags kept boolean "core" and "socket" flags, which are replaced by the basic
			// component items.
			if (tag.func_74767_n("core")) {
				putComponent(cad, "core", new ItemStack(Content.ITEMS.get("cad_core_basic")));
			}
			if (tag.func_74767_n("socket")) {
				putComponent(cad, "socket", new ItemStack(Content.ITEMS.get("cad_socket_basic")));
			}
			// Type 10 is an NBT compound, and a single old "bullet" entry becomes socket 0.
			if (tag.func_150297_b("bullet", 10)) {
				tag.func_74782_a("bullet0", tag.func_74775_l("bullet").func_74737_b());
				tag.func_82580_o("bullet");
			}
		}
		return tag;
	}

	public static ItemStack component(ItemStack cad, String type) {
		return ItemStack.func_77949_a(data(cad).func_74775_l("component_" + type));
	}

	public static void putComponent(ItemStack cad, String type, ItemStack item) {
		NBTTagCompound tag = ItemCAD.tag(cad);
		if (item == null) {
			tag.func_82580_o("component_" + type);
		} else {
			tag.func_74782_a("component_" + type, item.func_77955_b(new NBTTagCompound()));
		}
	}

	/**
	 * The first component, in TYPES order, whose stats map has the key decides the value. A null
	 * CAD or a key that no component has gives 0.
	 */
	public static int stat(ItemStack cad, String stat) {
		if (cad == null) {
			return 0;
		}
		for (String type : TYPES) {
			ItemStack item = component(cad, type);
			if (item != null && item.func_77973_b() instanceof ItemComponent) {
				ItemComponent c = (ItemComponent) item.func_77973_b();
				if (c.stats.containsKey(stat)) {
					return c.stat(stat);
				}
			}
		}
		return 0;
	}

	public static int sockets(ItemStack cad) {
		if (PsimetalEquipment.isEquipment(cad)) {
			return 3;
		}
		// The socket stat is clamped to 0..12 to fit the twelve bullet slots in the assembler, so
		// a stat of 15 gives 12. Equipment always has 3 sockets.
		return Math.max(0, Math.min(12, stat(cad, "sockets")));
	}

	public static int selected(ItemStack cad) {
		int slots = sockets(cad) + (PsimetalEquipment.isEquipment(cad) ? 1 : 0);
		// floorMod wraps stored values, so -1 with 3 slots selects 2. Equipment gets one extra
		// slot beyond its 3 sockets.
		return slots == 0 ? 0 : Math.floorMod(data(cad).func_74762_e("selectedSocket"), slots);
	}

	public static ItemStack bullet(ItemStack cad, int index) {
		return ItemStack.func_77949_a(data(cad).func_74775_l("bullet" + index));
	}

	public static void putBullet(ItemStack cad, int index, ItemStack bullet) {
		if (bullet == null) {
			data(cad).func_82580_o("bullet" + index);
		} else {
			data(cad).func_74782_a("bullet" + index, bullet.func_77955_b(new NBTTagCompound()));
		}
	}

	public static int realCost(ItemStack cad, int cost) {
		int efficiency = stat(cad, "efficiency");
		// An efficiency of -1 makes casts free and 0 leaves the cost unchanged. Otherwise the cost
		// is divided by efficiency/100, so cost 100 at efficiency 80 gives 125, capped at
		// Integer.MAX_VALUE before the int cast.
		return efficiency == -1 ? 0 : (efficiency == 0 ? cost : (int) Math.min(Integer.MAX_VALUE, cost / (efficiency / 100D)));
	}

	public static ItemStack find(EntityPlayer player) {
		// Returns the first CAD in main inventory order, or null if there is none.
		for (ItemStack item : player.field_71071_by.field_70462_a) {
			if (item != null && item.func_77973_b() instanceof ItemCAD) {
				return item;
			}
		}
		return null;
	}

	public static ItemStack assembled(String assembly, String core, String socket, String battery) {
		ItemStack cad = new ItemStack(Content.cad);
		// Marks the new stack as current schema so data() will not add the default iron assembly.
		ItemCAD.tag(cad).func_74768_a("cadSchema", 1);
		String[] ids = new String[]{assembly, core, socket, battery};
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] != null) {
				putComponent(cad, TYPES[i], new ItemStack(Content.ITEMS.get(ids[i])));
			}
		}
		return cad;
	}

	public static Vector3 vector(ItemStack cad, int index) {
		// A missing vector reads as an empty compound, so its coordinates come back as 0.
		NBTTagCompound v = data(cad).func_74775_l("vector" + index);
		return new Vector3(v.func_74769_h("x"), v.func_74769_h("y"), v.func_74769_h("z"));
	}

	public static void saveVector(ItemStack cad, int index, Vector3 v) {
		NBTTagCompound n = new NBTTagCompound();
		n.func_74780_a("x", v.x);
		n.func_74780_a("y", v.y);
		n.func_74780_a("z", v.z);
		data(cad).func_74782_a("vector" + index, n);
	}
}
