/*
 * Abstract SpellParam subtype that only forwards name, color, optional and constant to its parent
 * constructor.
 */
package psi.backport.api.spell.param;

import psi.backport.api.spell.SpellParam;

public abstract class ParamSpecific<T> extends SpellParam<T> {

	protected ParamSpecific(String name, int color, boolean optional, boolean constant) {
		super(name, color, optional, constant);
	}
	
}
