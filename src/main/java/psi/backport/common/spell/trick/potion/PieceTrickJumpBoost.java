/*
 * Potion trick for the potion below, keeping the base's power parameter, so power 1 to 5 gives
 * amplifier 0 to 4.
 */
package psi.backport.common.spell.trick.potion;

import net.minecraft.potion.Potion;

import psi.backport.api.spell.Spell;

public class PieceTrickJumpBoost extends PieceTrickPotionBase {
	public PieceTrickJumpBoost(Spell spell) {
		super(spell);
	}

	@Override
	public Potion getPotion() {
		return Potion.field_76430_j;
	}
}
