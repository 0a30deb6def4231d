/*
 * Potion trick for the potion below; it keeps the power parameter, so power n applies amplifier n
 * - 1.
 */
package psi.backport.common.spell.trick.potion;

import net.minecraft.potion.Potion;

import psi.backport.api.spell.Spell;

public class PieceTrickHaste extends PieceTrickPotionBase {
	public PieceTrickHaste(Spell spell) {
		super(spell);
	}

	@Override
	public Potion getPotion() {
		return Potion.field_76422_e;
	}
}
