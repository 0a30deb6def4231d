/*
 * Declares a spell input of type Vector3; getRequiredType reports Vector3.class, and construction
 * forwards name, color and both flags to ParamSpecific.
 */
package psi.backport.api.spell.param;

import psi.backport.math.Vector3;

public class ParamVector extends ParamSpecific<Vector3> {

	public ParamVector(String name, int color, boolean canDisable, boolean constant) {
		super(name, color, canDisable, constant);
	}

	@Override
	public Class<Vector3> getRequiredType() {
		return Vector3.class;
	}

}
