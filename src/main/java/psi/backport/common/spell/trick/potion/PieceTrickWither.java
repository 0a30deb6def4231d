/*
 * Potion trick for the potion below; power stays a parameter, so power n gives amplifier n - 1.
 */
package psi.backport.common.spell.trick.potion;

import net.minecraft.potion.Potion;

import psi.backport.api.spell.Spell;

public class PieceTrickWither extends PieceTrickPotionBase {
	public PieceTrickWither(Spell spell) {
		super(spell);
	}

	@Override
	public Potion getPotion() {
		return Potion.field_82731_v;
	}
}
