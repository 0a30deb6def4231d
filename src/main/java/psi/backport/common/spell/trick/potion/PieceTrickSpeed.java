/*
 * Potion trick for the potion below; power stays, so power n applies amplifier n - 1.
 */
package psi.backport.common.spell.trick.potion;

import net.minecraft.potion.Potion;

import psi.backport.api.spell.Spell;

public class PieceTrickSpeed extends PieceTrickPotionBase {
	public PieceTrickSpeed(Spell spell) {
		super(spell);
	}

	@Override
	public Potion getPotion() {
		return Potion.field_76424_c;
	}
}
