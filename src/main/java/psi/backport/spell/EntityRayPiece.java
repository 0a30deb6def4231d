/*
 * Resolves an entity along a ray, either from a given entity's own facing or from a position and
 * ray vector supplied as inputs. The constructor registers inputs by key, execute builds the start
 * point, direction and range for its kind, and the static trace scans entities near the segment
 * and returns the closest hit. Both kinds cap the range at 32 and turn a missing result into a
 * "Null target" SpellRuntimeException, so execute never returns null.
 */
package psi.backport.spell;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.math.Vector3;

public final class EntityRayPiece extends DynamicPiece {

	/**
	 * Keys accepted by create; the constructor and execute branch only on
	 * "operator_focused_entity", so any other key in this set takes the position, ray and max
	 * path.
	 */
	public static final Set<String> KEYS = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
			"operator_focused_entity", "operator_entity_raycast")));

	private EntityRayPiece(String key, Spell spell) {
		super(key, spell);
		if (key.equals("operator_focused_entity")) {
			param("target", Entity.class, false, false);
		} else {
			param("position", Vector3.class, false, false);
			param("ray", Vector3.class, false, false);
			param("max", Number.class, true, false);
		}
	}

	/**
	 * Returns null for a key outside KEYS rather than throwing.
	 */
	public static EntityRayPiece create(String key, Spell spell) {
		return KEYS.contains(key) ? new EntityRayPiece(key, spell) : null;
	}

	@Override
	public Class<?> getEvaluationType() {
		return Entity.class;
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		World world = context.focalPoint.field_70170_p;
		Entity ignore = null;
		Vec3 start, dir;
		double range;

		if (kind.equals("operator_focused_entity")) {
			ignore = (Entity) input(context, "target");
			if (ignore == null) {
				throw new SpellRuntimeException("Null target");
			}

			// The target's world replaces the focal point's. For players the start is raised by
			// func_70047_e, while other entities start at their base coordinates.
			world = ignore.field_70170_p;
			start = Vec3.func_72443_a(ignore.field_70165_t,
					ignore.field_70163_u + (ignore instanceof EntityPlayer ? ignore.func_70047_e() : 0),
					ignore.field_70161_v);
			dir = ignore.func_70040_Z();
			range = 32.0;

			// Traces the world along 32 units of the facing; when a point is hit, range shrinks to
			// its distance, so entities behind it are out of reach.
			MovingObjectPosition m = world.func_147447_a(start,
					start.func_72441_c(dir.field_72450_a * 32.0,
							dir.field_72448_b * 32.0, dir.field_72449_c * 32.0),
					false, false, false);
			if (m != null) {
				range = Math.min(32.0, start.func_72438_d(m.field_72307_f));
			}
		} else {
			// The caster's own box holds a start at its position or eyes, so the caster is ignored.
			ignore = context.caster;
			Vector3 startv = (Vector3) input(context, "position");
			Vector3 dirv = (Vector3) input(context, "ray");
			if (startv == null || dirv == null) {
				throw new SpellRuntimeException("Null vector");
			}

			start = Vec3.func_72443_a(startv.x, startv.y, startv.z);
			dir = Vec3.func_72443_a(dirv.x, dirv.y, dirv.z);
			// A max of 50 still gives 32; a negative max makes trace return null, which ends as
			// "Null target".
			range = Math.min(32.0, number(context, "max", 32.0));
		}

		Entity hit = trace(world, start, dir, range, ignore);
		if (hit == null) {
			throw new SpellRuntimeException("Null target");
		}
		return hit;
	}

	public static Entity trace(World world, Vec3 start, Vec3 dir, double range, Entity ignore) {
		if (range < 0) {
			return null;
		}

		// With mod above 1, range is divided by mod; e.g. mod 2 and range 32 give an offset of dir
		// × 16. A mod at or below 1 leaves range as it is.
		double mod = dir.func_72433_c();
		if (mod > 1) {
			range /= mod;
		}

		Vec3 end = start.func_72441_c(dir.field_72450_a * range, dir.field_72448_b * range, dir.field_72449_c * range);
		// The segment's bounding box is grown by 1 on every side so entities whose boxes only come
		// near the segment are still listed.
		AxisAlignedBB box = AxisAlignedBB.func_72330_a(Math.min(start.field_72450_a, end.field_72450_a),
				Math.min(start.field_72448_b, end.field_72448_b), Math.min(start.field_72449_c, end.field_72449_c),
				Math.max(start.field_72450_a, end.field_72450_a), Math.max(start.field_72448_b, end.field_72448_b),
				Math.max(start.field_72449_c, end.field_72449_c)).func_72314_b(1, 1, 1);

		double dist = Double.MAX_VALUE;
		Entity target = null;
		for (Object o : world.func_72839_b(ignore, box)) {
			Entity e = (Entity) o;

			if (!e.field_70128_L && e.func_70067_L()) {
				AxisAlignedBB box2 = e.field_70121_D.func_72314_b(e.func_70111_Y(), e.func_70111_Y(),
						e.func_70111_Y());
				MovingObjectPosition ray = box2.func_72327_a(start, end);

				// Each candidate scores 0 when func_72318_a(start) is true for its grown box, else
				// the func_72436_e value to the ray's hit point, or Double.MAX_VALUE on no hit.
				// Only a strictly lower score replaces dist, so a miss is never picked and on ties
				// the entity listed first stays.
				double ndist = box2.func_72318_a(start) ? 0 : ray == null ? Double.MAX_VALUE : start.func_72436_e(ray.field_72307_f);

				if (ndist < dist) {
					dist = ndist;
					target = e;
				}
			}
		}

		return target;
	}
}
