/*
 * Declares an entity-typed spell input: getRequiredType reports Entity.class, and the constructor
 * forwards all four arguments to ParamSpecific.
 */
package psi.backport.api.spell.param;

import net.minecraft.entity.Entity;

public class ParamEntity extends ParamSpecific<Entity> {

	public ParamEntity(String name, int color, boolean canDisable, boolean constant) {
		super(name, color, canDisable, constant);
	}

	@Override
	public Class<Entity> getRequiredType() {
		return Entity.class;
	}

}
