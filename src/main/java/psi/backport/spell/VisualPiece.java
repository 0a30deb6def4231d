/*
 * Implements two visual tricks, a conjured circle and a particle trail, which share one piece
 * class that branches on kind. getCost rejects a non-positive lifetime or size and a circle radius
 * over 4. addToMetadata runs the same check and then records a potency stat. execute checks that
 * the position (and, for a trail, its end) lies in the spell radius, then spawns a SpellEntity
 * configured with lifetime, size and direction.
 */
package psi.backport.spell;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import psi.backport.api.spell.EnumSpellStat;
import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellCompilationException;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellMetadata;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.forge.SpellEntity;
import psi.backport.math.Vector3;

public final class VisualPiece extends DynamicPiece {
	public static final Set<String> KEYS = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("trick_conjure_circle", "trick_particle_trail")));
	private VisualPiece(String key, Spell spell) {
		super(key, spell);
		// Circles take an optional direction, time and radius; trails need a ray and a distance,
		// with time optional.
		param("position", Vector3.class, false, false);
		if (key.equals("trick_particle_trail")) {
			param("ray", Vector3.class, false, false);
			param("distance", Number.class, false, true);
			param("time", Number.class, true, true);
		} else {
			param("direction", Vector3.class, true, false);
			param("time", Number.class, true, true);
			param("radius", Number.class, true, true);
		}
	}
	public static VisualPiece create(String key, Spell spell) { return KEYS.contains(key) ? new VisualPiece(key, spell) : null; }
	@Override
	public int getCost() throws SpellRuntimeException {
		// Defaults when a constant is absent: lifetime 100 for circles and 20 for trails, size 1.
		double time = constant("time", kind.endsWith("circle") ? 100 : 20);
		double size = constant(kind.endsWith("circle") ? "radius" : "distance", 1);
		if (time <= 0 || size <= 0 || kind.endsWith("circle") && size > 4)
			throw new SpellRuntimeException("Invalid visual size or lifetime");
		return 0;
	}
	@Override public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		try {
			// getCost runs first so invalid constants fail at compile time, with the runtime
			// exception rethrown as a compile exception.
			getCost();
			// Circle potency is radius times time over 100, e.g. radius 2 for 100 ticks gives 2;
			// trail potency is the truncated distance times 10, e.g. 2.7 gives 20.
			meta.addStat(EnumSpellStat.POTENCY, kind.endsWith("circle") ? checked(constant("radius", 1) * constant("time", 100) / 100.) : checked((int)constant("distance", 1) * 10));
		} catch (SpellRuntimeException e) { throw new SpellCompilationException(e.getMessage()); }
	}
	@Override
	public Object execute(SpellContext c) throws SpellRuntimeException {
		Vector3 pos = (Vector3)input(c, "position"), direction = (Vector3)input(c, kind.endsWith("circle") ? "direction" : "ray");
		if (pos == null || !c.isInRadius(pos))
			throw new SpellRuntimeException("Outside spell radius");
		if (direction == null)
			direction = new Vector3(0, 1, 0);
		direction = direction.copy().normalize();
		boolean circle = kind.endsWith("circle");
		double size = number(c, circle ? "radius" : "distance", 1);
		// The trail's far end, position plus unit direction times distance, must also lie in the
		// radius.
		if (!circle && !c.isInRadius(pos.copy().add(direction.copy().multiply(size))))
			throw new SpellRuntimeException("Trail end outside radius");
		SpellEntity entity = new SpellEntity(c, null, circle ? SpellEntity.CIRCLE : SpellEntity.TRAIL);
		entity.func_70107_b(pos.x, pos.y, pos.z);
		// Trail lifetime is capped at 1,200, while a circle's is bounded only by the int range.
		entity.visual((int)Math.min(circle ? Integer.MAX_VALUE : 1_200, number(c, "time", circle ? 100 : 20)), (float)size, direction.x, direction.y, direction.z);
		c.focalPoint.field_70170_p.func_72838_d(entity);
		return null;
	}
}
