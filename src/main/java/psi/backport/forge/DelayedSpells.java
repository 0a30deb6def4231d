/*
 * Holds spells whose cast is deferred, in one static list shared by all worlds. schedule() records
 * the caster's world and the due time, taken as world total time plus the context's delay. tick()
 * drops entries whose caster has died or left that world, casts the entries that are due, and
 * reports cast errors to the caster unless the spell suppresses them.
 */
package psi.backport.forge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.world.World;

import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellRuntimeException;

public final class DelayedSpells {
	private static final List<Entry> pending = new ArrayList<Entry>();

	public static void schedule(SpellContext context) throws SpellRuntimeException {
		// Caps the queue at 1024 entries and turns overflow into a spell error.
		if (pending.size() >= 1024) {
			throw new SpellRuntimeException("Too many delayed spells");
		}
		pending.add(new Entry(context));
	}

	public static void tick() {
		ArrayList<Entry> ready = new ArrayList<Entry>();
		Iterator<Entry> it = pending.iterator();
		while (it.hasNext()) {
			Entry e = it.next();
			// Entries whose caster is dead, has changed world, or is no longer in the world's
			// player list are discarded without casting.
			if (e.context.caster.field_70128_L || e.context.caster.field_70170_p != e.world
					|| !e.world.field_73010_i.contains(e.context.caster)) {
				it.remove();
				continue;
			}
			if (e.world.func_82737_E() >= e.due) {
				it.remove();
				ready.add(e);
			}
		}
		// Casting happens after the iteration ends, so a spell that schedules another entry does
		// not change the list while it is being traversed.
		for (Entry e : ready) {
			try {
				e.context.cast();
			} catch (SpellRuntimeException error) {
				if (!e.context.spell.errorsSuppressed) {
					ItemCAD.say(e.context.caster, error.getMessage());
				}
			}
		}
	}

	public static void clear() {
		pending.clear();
	}

	private static final class Entry {
		final SpellContext context;
		final World world;
		final long due;

		Entry(SpellContext context) {
			this.context = context;
			world = context.caster.field_70170_p;
			// A world time of 1000 and a delay of 20 make the entry due once world time reaches
			// 1020.
			due = world.func_82737_E() + context.delay;
		}
	}
}
