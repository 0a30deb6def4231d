/*
 * Provides the spell pieces for the keys in KEYS, each of them a selector or trick that reads or
 * changes per-cast state. create builds a piece only for a listed key, and the constructor
 * declares the parameters that key needs. getCost checks constant parameters before any cast.
 * execute then branches on kind: it reads SpellContext fields, CAD data or the server's tick
 * times, and some tricks write back into the context (target slot fields, lockedMemory,
 * breakLoop).
 */
package psi.backport.spell;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.forge.CADData;
import psi.backport.forge.ItemVectorRuler;
import psi.backport.forge.ServerEvents;
import psi.backport.math.Vector3;

public final class StatePiece extends DynamicPiece {
	/**
	 * Keys kept in insertion order; create returns null for any string outside this set, so a
	 * piece never holds an unknown kind.
	 */
	public static final Set<String> KEYS = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(
		"selector_ruler_vector", "selector_saved_vector", "trick_save_vector",
		"selector_block_broken", "selector_block_side_broken",
		"selector_attack_target", "selector_item_count", "selector_item_presence",
		"selector_loopcast_index", "selector_tick_time", "selector_tps", "trick_break_loop",
		"selector_attacker", "selector_damage_taken", "selector_sucession_counter",
		"selector_caster_battery", "selector_caster_energy", "trick_switch_target_slot", "trick_change_slot",
		"constant_wrapper")));

	private StatePiece(String kind, Spell spell) {
		super(kind, spell);
		// Both saved-vector kinds take a constant memory slot "number"; only when isTrick() holds
		// is a "target" vector to store also declared.
		if (kind.equals("selector_saved_vector") || kind.equals("trick_save_vector")) {
			param("number", Number.class, false, true);
			if (isTrick())
				param("target", Vector3.class, false, false);
		}
		if (kind.equals("selector_item_presence"))
			param("slot", Number.class, true, false);
		if (kind.equals("trick_break_loop"))
			param("number", Number.class, false, false);
		if (kind.equals("trick_switch_target_slot")) {
			param("position", Number.class, true, false);
			param("shift", Number.class, true, false);
		}
		if (kind.equals("trick_change_slot"))
			param("slot", Number.class, false, false);
		if (kind.equals("constant_wrapper")) {
			param("target", Number.class, false, false);
			param("constant", Number.class, false, true);
		}
	}

	public static StatePiece create(String key, Spell spell) {
		return KEYS.contains(key) ? new StatePiece(key, spell) : null;
	}

	@Override
	public boolean isConstant() {
		return kind.equals("constant_wrapper");
	}

	@Override
	public Class<?> getEvaluationType() {
		if (kind.equals("selector_ruler_vector") || kind.equals("selector_saved_vector") || kind.equals("selector_block_broken") || kind.equals("selector_block_side_broken"))
			return Vector3.class;
		if (kind.equals("selector_attacker") || kind.equals("selector_attack_target"))
			return Entity.class;
		return super.getEvaluationType();
	}

	@Override
	public int getCost() throws SpellRuntimeException {
		if (kind.equals("selector_saved_vector") || kind.equals("trick_save_vector")) {
			double n = constant("number", 0);
			// Memory slots are whole numbers from 1 up: 0, -1 or 2.5 are rejected, while slot 3
			// passes 24 to checked.
			if (n <= 0. || n != Math.floor(n))
				throw new SpellRuntimeException("Positive memory slot required");
			checked(n * 8.);
		}
		// Fails when side() is nonzero for both "position" and "shift", so a switch-slot trick can
		// give only one of them.
		if (kind.equals("trick_switch_target_slot") && side(params.get("psi.spellparam.position")) != 0 && side(params.get("psi.spellparam.shift")) != 0)
			throw new SpellRuntimeException("Position and shift are mutually exclusive");
		return 0;
	}

	@Override
	public Object execute(SpellContext c) throws SpellRuntimeException {
		if (kind.equals("constant_wrapper")) {
			// With no context the piece gives back its constant parameter unchanged.
			if (c == null)
				return constant("constant", 0);
			// Clamp the target's magnitude to the constant, keeping the constant's sign
			double max = number(c, "constant", 0), target = number(c, "target", 0);
			// Examples: constant 5 and target -8 give 5; constant -5 and target 3 give -3;
			// constant 0 always gives 0.
			return max > 0. ? Math.min(max, Math.abs(target)) : max < 0. ? Math.max(max, -Math.abs(target)) : 0.;
		}
		// The CAD is looked up once and cached on the context for later pieces in the same cast.
		if (c.cad == null)
			c.cad = CADData.find(c.caster);
		switch (kind) {
		case "selector_ruler_vector":
			// The first stack whose item is an ItemVectorRuler supplies the vector; a zero vector
			// is returned when there is none.
			for (ItemStack item : c.caster.field_71071_by.field_70462_a)
				if (item != null && item.func_77973_b() instanceof ItemVectorRuler)
					return ItemVectorRuler.vector(item);
			return new Vector3(0, 0, 0);
		case "selector_saved_vector":
		case "trick_save_vector":
			if (c.cad == null)
				throw new SpellRuntimeException("No CAD");
			// The 1-based slot becomes a 0-based index that must stay below the CAD's
			// "saved_vectors" stat, e.g. slot 1 needs a stat of at least 1.
			int index = (int)number(c, "number", 0) - 1;
			if (index < 0 || index >= CADData.stat(c.cad, "saved_vectors"))
				throw new SpellRuntimeException("Memory slot outside socket capacity");
			if (kind.equals("selector_saved_vector")) {
				// A slot written earlier in this cast can't be read back in the same cast.
				if (c.lockedMemory.contains(index))
					throw new SpellRuntimeException("Memory slot locked during this cast");
				return CADData.vector(c.cad, index);
			}
			// add returns false for an index already locked, so only the first save to a slot in a
			// cast evaluates "target" and writes; later saves do nothing.
			if (c.lockedMemory.add(index)) {
				Vector3 vector = (Vector3)input(c, "target");
				if (vector == null)
					throw new SpellRuntimeException("Null vector");
				CADData.saveVector(c.cad, index, vector);
			}
			return null;
		case "selector_block_broken": return c.blockBroken;
		case "selector_block_side_broken": return c.blockSideBroken;
		case "selector_attack_target": return c.attackTarget;
		case "selector_attacker": return c.attacker;
		case "selector_damage_taken": return c.damageTaken;
		case "selector_sucession_counter": return (double)c.succession;
		case "selector_loopcast_index": return (double)c.loopcastIndex;
		case "selector_caster_energy": return (double)ServerEvents.state(c.caster).func_74762_e("energy");
		case "selector_caster_battery": return (double)CADData.stat(c.cad, "overflow");
		case "selector_tick_time": return tickTime();
		// Tick time is floored at 50 ms, so the result is at most 20; a 100 ms average gives 10.
		case "selector_tps": return 1000. / Math.max(50., tickTime());
		case "trick_break_loop":
			// Only values with magnitude below 1 break the loop, e.g. 0.5 but not 1; the flag is
			// set both on the context and in the caster's ServerEvents state.
			if (Math.abs(number(c, "number", 0)) < 1.) {
				c.breakLoop = true;
				ServerEvents.state(c.caster).func_74757_a("breakLoop", true);
			}
			return null;
		case "selector_item_count": {
			// Sums field_77994_a over every stack whose item matches the item in the target slot;
			// an empty target slot counts 0.
			ItemStack target = c.caster.field_71071_by.func_70301_a(c.getTargetSlot());
			int count = 0;
			if (target != null)
				for (ItemStack item : c.caster.field_71071_by.field_70462_a)
					if (item != null && item.func_77973_b() == target.func_77973_b())
						count += item.field_77994_a;
			return (double)count;
		}
		case "selector_item_presence": {
			Object n = input(c, "slot");
			// The 1-based slot wraps modulo 36: 1 gives 0, 37 gives 0, and 0 gives 1 because the
			// absolute value is taken after subtracting.
			int slot = n == null ? c.getTargetSlot() : (int)(Math.abs(((Number)n).longValue() - 1) % 36);
			ItemStack item = c.caster.field_71071_by.func_70301_a(slot);
			return item == null ? 0. : (double)item.field_77994_a;
		}
		case "trick_switch_target_slot": {
			Object shift = input(c, "shift");
			Object pos = input(c, "position");
			c.customTargetSlot = false;
			// Shift mode is used when a shift is given or when neither input is; with neither, the
			// slot shifts by 1, and shift wins over position.
			c.shiftTargetSlot = shift != null || pos == null;
			c.targetSlot = shift != null ? ((Number)shift).intValue() : pos != null ? ((Number)pos).intValue() : 1;
			return null;
		}
		case "trick_change_slot":
			// An absolute slot, marked custom so it isn't treated as a shift.
			c.customTargetSlot = true;
			c.targetSlot = (int)number(c, "slot", 0);
			return null;
		}
		throw new SpellRuntimeException("Unsupported state piece " + kind);
	}

	// Average server tick duration in milliseconds
	private static double tickTime() {
		long[] values = MinecraftServer.func_71276_C().field_71311_j;
		long sum = 0;
		for (long n : values)
			sum += n;
		// Summed values are divided by their count and by 1,000,000 to turn nanoseconds into
		// milliseconds.
		return (double)sum / values.length / 1_000_000.;
	}
}
