/*
 * Declares a numeric spell input; getRequiredType reports Number.class, and the constructor only
 * forwards its arguments.
 */
package psi.backport.api.spell.param;

public class ParamNumber extends ParamSpecific<Number> {

	public ParamNumber(String name, int color, boolean canDisable, boolean constant) {
		super(name, color, canDisable, constant);
	}

	@Override
	public Class<Number> getRequiredType() {
		return Number.class;
	}

}
