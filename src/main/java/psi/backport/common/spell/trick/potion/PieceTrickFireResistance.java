/*
 * Potion trick with no power parameter, so the potion below always applies at amplifier 0 and its
 * cost uses power 1.
 */
package psi.backport.common.spell.trick.potion;

import net.minecraft.potion.Potion;

import psi.backport.api.spell.Spell;

public class PieceTrickFireResistance extends PieceTrickPotionBase {
	public PieceTrickFireResistance(Spell spell) {
		super(spell);
	}

	@Override
	public boolean hasPower() {
		return false;
	}

	@Override
	public Potion getPotion() {
		return Potion.field_76426_n;
	}
}
