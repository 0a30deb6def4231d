/*
 * Keeps a per-player movement history for spells: up to 600 positions with the newest first, a
 * delayed anchor that teleports the player back, and a rewind that replays the history backwards.
 * tick must run once per game tick for each player; it drives both countdowns and records the
 * current position whenever no rewind is active. State sits in a WeakHashMap keyed by player and
 * is rebuilt empty when the player's dimension differs from the stored one, so history never
 * crosses dimensions.
 */
package psi.backport.forge;

import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;

import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.math.Vector3;

public final class Eidos {
	private static final Map<EntityPlayer, History> STATES = new WeakHashMap<>();

	private static final class History {
		final LinkedList<Vector3> positions = new LinkedList<>();
		int dimension;
		int anchorTime;
		int revertTime;
		Vector3 anchor;
		float yaw;
		float pitch;
	}

	private static History state(EntityPlayer p) {
		History h = STATES.get(p);
		if (h == null || h.dimension != p.field_71093_bK) {
			h = new History();
			h.dimension = p.field_71093_bK;
			STATES.put(p, h);
		}
		return h;
	}

	public static void clear() {
		STATES.clear();
	}

	/**
	 * ticks 1 is the newest entry, and 600 on a full history is the oldest; 0 or more than the
	 * stored count throws.
	 */
	public static Vector3 position(EntityPlayer p, int ticks) throws SpellRuntimeException {
		History h = state(p);
		if (ticks < 1 || ticks > h.positions.size()) {
			throw new SpellRuntimeException("No Eidos history for that time");
		}
		return h.positions.get(ticks - 1).copy();
	}

	public static void anchor(EntityPlayer p, int seconds) {
		History h = state(p);
		h.anchor = new Vector3(p.field_70165_t, p.field_70163_u, p.field_70161_v);
		// Seconds become ticks at 20 per second, so 3 seconds teleports back after 60 ticks.
		h.anchorTime = seconds * 20;
		h.yaw = p.field_70177_z;
		h.pitch = p.field_70125_A;
	}

	public static void reverse(EntityPlayer p, int seconds) {
		History h = state(p);
		// A rewind already running is not extended.
		if (h.revertTime == 0) {
			// Each rewind tick consumes two entries, so 5 seconds gives 50 ticks replaying 100
			// entries, or 5 seconds of history.
			h.revertTime = seconds * 10;
		}
	}

	public static void tick(EntityPlayer p) {
		History h = state(p);

		if (p.field_70128_L) {
			STATES.remove(p);
			return;
		}

		if (h.anchorTime > 0 && --h.anchorTime == 0) {
			teleport(p, h.anchor);
			if (p instanceof EntityPlayerMP) {
				((EntityPlayerMP) p).field_71135_a.func_147364_a(p.field_70165_t, p.field_70163_u, p.field_70161_v, h.yaw, h.pitch);
			}
		}

		if (h.revertTime > 0) {
			// When func_70093_af is true or fewer than two entries remain, the rewind stops and
			// all history is dropped.
			if (p.func_70093_af() || h.positions.size() < 2) {
				h.revertTime = 0;
				h.positions.clear();
				return;
			}

			// Rewinds two recorded ticks per tick
			h.positions.removeFirst();
			teleport(p, h.positions.removeFirst());
			if (--h.revertTime == 0) {
				h.positions.clear();
			}

			return;
		}

		// Reached only when no rewind is active, so replayed positions are never re-recorded.
		h.positions.addFirst(new Vector3(p.field_70165_t, p.field_70163_u, p.field_70161_v));
		while (h.positions.size() > 600) {
			h.positions.removeLast();
		}
	}

	private static void teleport(EntityPlayer p, Vector3 pos) {
		if (p instanceof EntityPlayerMP) {
			((EntityPlayerMP) p).func_70634_a(pos.x, pos.y, pos.z);
		} else {
			p.func_70107_b(pos.x, pos.y, pos.z);
		}

		if (p.field_70154_o != null) {
			p.field_70154_o.func_70107_b(pos.x, pos.y, pos.z);
		}

		p.field_70179_y = 0.0D;
		p.field_70181_x = 0.0D;
		p.field_70159_w = 0.0D;
		p.field_70143_R = 0.0F;
	}
}
