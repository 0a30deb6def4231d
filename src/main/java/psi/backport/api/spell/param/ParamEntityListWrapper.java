/*
 * Declares a spell input whose value must be an EntityListWrapper; getRequiredType reports that
 * class, and the four constructor arguments pass unchanged to ParamSpecific.
 */
package psi.backport.api.spell.param;

import psi.backport.api.spell.wrapper.EntityListWrapper;

public class ParamEntityListWrapper extends ParamSpecific<EntityListWrapper> {

	public ParamEntityListWrapper(String name, int color, boolean canDisable, boolean constant) {
		super(name, color, canDisable, constant);
	}

	@Override
	public Class<EntityListWrapper> getRequiredType() {
		return EntityListWrapper.class;
	}

}
