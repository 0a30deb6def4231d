/*
 * Moves one entity or a list of entities: blink kinds teleport along each entity's facing, and the
 * other kinds add motion along a direction or toward a position. Cost and potency come from the
 * constant distance or speed, and execute applies the same move to each target in turn, checking
 * it against the context first. The static motion helper does the velocity change and
 * fall-distance bookkeeping for the non-blink kinds.
 */
package psi.backport.spell;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.Vec3;

import psi.backport.api.spell.EnumSpellStat;
import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellCompilationException;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellMetadata;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.wrapper.EntityListWrapper;
import psi.backport.math.Vector3;

public final class MovementPiece extends DynamicPiece {

	public static final Set<String> KEYS = Collections
			.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
					"trick_blink", "trick_mass_blink", "trick_mass_add_motion", "trick_mass_exodus")));

	private MovementPiece(String key, Spell spell) {
		super(key, spell);
		// Only trick_blink takes a single Entity; the mass kinds take an EntityListWrapper.
		param("target", (Class<?>) (key.equals("trick_blink") ? Entity.class : EntityListWrapper.class), false, false);
		if (key.endsWith("blink")) {
			param("distance", Number.class, false, true);
		} else {
			param(key.equals("trick_mass_exodus") ? "position" : "direction", Vector3.class, false, false);
			param("speed", Number.class, false, true);
		}
	}

	public static MovementPiece create(String key, Spell spell) {
		return KEYS.contains(key) ? new MovementPiece(key, spell) : null;
	}

	@Override
	public int getCost() throws SpellRuntimeException {
		// Cost is |distance or speed| times 40 for trick_blink, 105 for trick_mass_add_motion and
		// 100 otherwise, but at least 1 for non-blink kinds; e.g. blink distance 3 costs 120, mass
		// add motion with speed 0 costs 1.
		return checked(Math.max(kind.endsWith("blink") ? 0 : 1,
				Math.abs(constant(kind.endsWith("blink") ? "distance" : "speed", 1))
						* (kind.equals("trick_blink") ? 40 : kind.equals("trick_mass_add_motion") ? 105 : 100)));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		try {
			meta.addStat(EnumSpellStat.COMPLEXITY, 1);
			meta.addStat(EnumSpellStat.PROJECTION, 1);
			// Potency uses factors 30, 80, 90 and 100 for blink, mass blink, mass add motion and
			// exodus; a SpellRuntimeException from reading the constant is rethrown with its
			// message as a compile error.
			meta.addStat(EnumSpellStat.POTENCY, checked(Math.abs(constant(kind.endsWith("blink") ? "distance" : "speed", 1)) *
							(kind.equals("trick_blink") ? 30 : kind.equals("trick_mass_blink") ? 80 :
									kind.equals("trick_mass_add_motion") ? 90 : 100)));
		} catch (SpellRuntimeException e) {
			throw new SpellCompilationException(e.getMessage());
		}
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		Object obj = input(context, "target");
		if (obj == null) {
			throw new SpellRuntimeException("Null target");
		}

		// A single entity is wrapped in a one-element list so both shapes share the loop. A failed
		// check on a later entity throws after earlier ones have already moved.
		Iterable<Entity> entities = obj instanceof Entity ? Collections.singletonList((Entity) obj) : (EntityListWrapper) obj;
		for (Entity entity : entities) {
			context.verifyEntity(entity);
			if (!context.isInRadius(entity)) {
				throw new SpellRuntimeException("Target outside casting radius");
			}

			if (kind.endsWith("blink")) {
				Vec3 v = entity.func_70040_Z();
				double dist = number(context, "distance", 1);
				double y = v.field_72448_b * dist;
				// Only the caster may blink downward: with a facing y of -0.5 and distance 4 the
				// caster drops 2 blocks, while other entities keep their height.
				if (entity != context.caster) {
					y = Math.max(0, y);
				}

				double tx = entity.field_70165_t + v.field_72450_a * dist;
				double ty = entity.field_70163_u + y;
				double tz = entity.field_70161_v + v.field_72449_c * dist;
				// Players are moved with func_70634_a, other entities with func_70107_b.
				if (entity instanceof EntityPlayerMP) {
					((EntityPlayerMP) entity).func_70634_a(tx, ty, tz);
				} else {
					entity.func_70107_b(tx, ty, tz);
				}
			} else {
				Vector3 vec = (Vector3) input(context,
						kind.equals("trick_mass_exodus") ? "position" : "direction");

				if (vec == null) {
					throw new SpellRuntimeException("Null vector");
				}

				vec = vec.copy();
				if (kind.equals("trick_mass_exodus")) {
					// For exodus the vector becomes position minus the entity's coordinates, so
					// each entity is pushed toward the same point from where it stands.
					vec.sub(new Vector3(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v));
				}
				motion(entity, vec, number(context, "speed", 1));
			}
		}

		return null;
	}

	public static void motion(Entity entity, Vector3 direction, double speed) {
		// The direction is normalized and scaled by 0.3 × speed, e.g. 0.6 for speed 2. Vertical
		// pushes of 0.0001 or less leave field_70143_R alone.
		Vector3 mot = direction.copy().normalize().multiply(0.3 * speed);
		if (Math.abs(mot.y) > 0.0001) {
			// When the new vertical speed is not negative, field_70143_R resets to 0. When an
			// upward push still leaves it falling, field_70143_R can only go down and never below
			// 0, and a non-positive yvel skips the change.
			if (entity.field_70181_x + mot.y >= 0) {
				entity.field_70143_R = 0;
			} else if (mot.y > 0) {
				// Caps the accumulated fall distance to what the slowed descent would still produce
				double acc = 0.25510204081632654;
				double yvel = (entity.field_70181_x + mot.y) * acc + 1;

				if (yvel > 0) {
					float fall = (float) (-49/acc + (49 * yvel - Math.log(yvel) / Math.log(4 * acc)) / acc);
					entity.field_70143_R = Math.min(entity.field_70143_R, Math.max(0, fall));
				}
			}
		}
		entity.func_70024_g(mot.x, mot.y, mot.z);
		// Sets field_70133_I after the motion is added.
		entity.field_70133_I = true;
	}
}
