/*
 * Implements eight spell pieces, with the key choosing which of them an instance acts as; create
 * returns an instance only for a key in KEYS. The constructor declares that key's parameters.
 * getCost and addToMetadata derive cost and potency from constant parameter values and validate
 * those values, and execute switches on the key to do the runtime effect. seconds() is shared by
 * the cost, potency and run-time paths of the two eidos tricks, so all three apply the same time
 * rule.
 */
package psi.backport.spell;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;

import psi.backport.api.spell.EnumSpellStat;
import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellCompilationException;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellMetadata;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.forge.CADData;
import psi.backport.forge.Eidos;
import psi.backport.forge.ItemDetonator;
import psi.backport.forge.ServerEvents;
import psi.backport.forge.SpellEntity;
import psi.backport.math.Vector3;

public final class AdvancedPiece extends DynamicPiece {
	public static final Set<String> KEYS = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
		"trick_detonate", "selector_nearby_charges", "selector_eidos_changelog",
		"trick_eidos_anchor", "trick_eidos_reversal", "trick_spin_chamber",
		"trick_russian_roulette", "trick_play_sound")));

	/**
	 * Several checks can match one key; any key starting with "trick_eidos" (anchor and reversal,
	 * but not the selector) gets a "time" parameter.
	 */
	private AdvancedPiece(String key, Spell spell) {
		super(key, spell);
		if (key.equals("trick_detonate")) param("radius", Number.class, false, true);
		if (key.equals("selector_nearby_charges")) {
			param("position", Vector3.class, true, false);
			param("radius", Number.class, true, true);
		}
		if (key.equals("selector_eidos_changelog") || key.equals("trick_spin_chamber")) {
			param("number", Number.class, false, false);
		}
		if (key.startsWith("trick_eidos")) param("time", Number.class, false, true);
		if (key.equals("trick_play_sound")) {
			param("position", Vector3.class, false, false);
			param("instrument", Number.class, false, false);
			param("pitch", Number.class, true, false);
			param("volume", Number.class, true, false);
		}
	}

	public static AdvancedPiece create(String key, Spell spell) {
		// An unknown key gives null, not an exception.
		return KEYS.contains(key) ? new AdvancedPiece(key, spell) : null;
	}

	@Override
	public Class<?> getEvaluationType() {
		return kind.equals("selector_eidos_changelog") ? Vector3.class : super.getEvaluationType();
	}

	private int seconds() throws SpellRuntimeException {
		double time = constant("time", 0.0);
		// The time must be a whole number above zero; 2.5 or 0 throws. At the upper bound,
		// 53687091 * 40 = 2147483640, which still fits in the int cost.
		if (time <= 0.0 || time != Math.floor(time) || time > 5.3687091E07) {
			throw new SpellRuntimeException("Positive integer time required");
		}
		return (int) time;
	}

	@Override
	public int getCost() throws SpellRuntimeException {
		// Eidos cost is 40 per second, so a time of 3 costs 120.
		if (kind.startsWith("trick_eidos")) return seconds() * 40;
		if (kind.equals("trick_detonate")) {
			double radius = constant("radius", 0.0);
			if (radius < 0.0) throw new SpellRuntimeException("Negative radius");
			// The radius is capped at 32 before scaling; 2.3 gives ceil(11.5) = 12, and 50 costs
			// the same as 32, which is 160.
			return checked(Math.ceil(Math.min(32.0, radius) * 5.0));
		}
		return 0;
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		try {
			// Eidos potency is 20 plus 5.5 per second for anchor or 11 for reversal, so 4 seconds
			// gives 42 or 64. Spin chamber adds 2, detonate adds the radius capped at 5, and every
			// other key adds 0.
			meta.addStat(EnumSpellStat.POTENCY, kind.startsWith("trick_eidos")
				? checked(20.0 + seconds() * (kind.endsWith("anchor") ? 5.5 : 11.0))
				: kind.equals("trick_spin_chamber") ? 2
				: kind.equals("trick_detonate") ? checked(Math.min(5.0, constant("radius", 0.0))) : 0);
		} catch (SpellRuntimeException e) {
			// Errors from validating constants surface at compile time, with the same message.
			throw new SpellCompilationException(e.getMessage());
		}
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		switch (kind) {
		case "trick_eidos_anchor": Eidos.anchor(context.caster, seconds()); return null;
		case "trick_eidos_reversal": Eidos.reverse(context.caster, seconds()); return null;
		case "selector_eidos_changelog": return Eidos.position(context.caster, (int) number(context, "number", 0.0));
		case "trick_detonate":
			// The 32 cap also applies at run time.
			ItemDetonator.detonate(context.caster, context.focalPoint, Math.min(32.0, number(context, "radius", 0.0)));
			return null;
		case "selector_nearby_charges": {
			Vector3 pos = (Vector3) input(context, "position");
			// If no position is given, the focal point's position is used.
			if (pos == null) pos = new Vector3(context.focalPoint.field_70165_t,
				context.focalPoint.field_70163_u, context.focalPoint.field_70161_v);
			if (!context.isInRadius(pos)) throw new SpellRuntimeException("Outside spell radius");
			double radius = Math.min(64.0, number(context, "radius", 64.0));
			int count = 0;
			for (Object obj : context.focalPoint.field_70170_p.func_72872_a(SpellEntity.class,
				AxisAlignedBB.func_72330_a(pos.x - radius, pos.y - radius, pos.z - radius,
					pos.x + radius, pos.y + radius, pos.z + radius))) {
				SpellEntity e = (SpellEntity) obj;
				// Besides the box query, each candidate must be a charge owned by the caster, not
				// the focal point, inside the spell radius, and within the radius on every axis.
				// For example, at radius 2 a charge offset by (1, 3, 0) is rejected.
				if (e.kind() == SpellEntity.CHARGE && e.ownedBy(context.caster)
					&& e != context.focalPoint && context.isInRadius(e)
					&& Math.max(Math.abs(e.field_70165_t - pos.x),
						Math.max(Math.abs(e.field_70163_u - pos.y),
							Math.abs(e.field_70161_v - pos.z))) <= radius) {
					count++;
				}
			}
			return (double) count;
		}
		case "trick_spin_chamber":
		case "trick_russian_roulette": {
			// A tool takes priority over the CAD.
			ItemStack item = context.tool != null ? context.tool : context.cad;
			int slots = CADData.sockets(item);
			if (slots == 0) return null;
			double offset = kind.equals("trick_spin_chamber") ? number(context, "number", 0.0) : 1.0;
			if (offset == 0.0) return null;
			// Spin moves one socket in the sign's direction, whatever the magnitude, and wraps
			// around: with 4 sockets, slot 0 and number -3 give floorMod(-1, 4) = 3. Roulette
			// picks any socket at random.
			int selected = kind.equals("trick_spin_chamber")
				? Math.floorMod(CADData.selected(item) + (offset > 0 ? 1 : -1), slots)
				: context.caster.func_70681_au().nextInt(slots);
			CADData.data(item).func_74768_a("selectedSocket", selected);
			// The caster's "loopSocket" state follows the change only when the CAD itself was
			// changed.
			if (item == context.cad) ServerEvents.state(context.caster)
				.func_74768_a("loopSocket", selected);
			return null;
		}
		case "trick_play_sound": {
			Vector3 pos = (Vector3) input(context, "position");
			if (pos == null || !context.isInRadius(pos)) throw new SpellRuntimeException("Sound position outside radius");
			double volume = number(context, "volume", 1.0);
			double pitch = number(context, "pitch", 0.0);
			if (volume < 0.0 || volume > 1.0 || pitch < 0.0 || pitch > 24.0) {
				throw new SpellRuntimeException("Volume must be 0-1 and pitch 0-24");
			}
			String[] sounds = {"note.harp", "note.bd", "note.snare", "note.hat", "note.bassattack"};
			// Out-of-range instruments are clamped, so 7 plays "note.bassattack" and -2 plays
			// "note.harp".
			int instrument = Math.max(0, Math.min(sounds.length - 1, (int) number(context, "instrument", 0.0)));
			// Pitch p becomes 2^((p-12)/12), so 0, 12 and 24 play at 0.5, 1 and 2.
			context.focalPoint.field_70170_p.func_72908_a(pos.x, pos.y, pos.z, sounds[instrument],
				(float) volume, (float) Math.pow(2.0, (pitch - 12.0) / 12.0));
			return null;
		}
		default: return null;
		}
	}
}
