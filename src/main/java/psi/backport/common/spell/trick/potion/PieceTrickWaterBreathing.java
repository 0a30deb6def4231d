/*
 * Potion trick whose hasPower is false, so it has no power parameter and always applies amplifier
 * 0 with power counted as 1.
 */
package psi.backport.common.spell.trick.potion;

import net.minecraft.potion.Potion;

import psi.backport.api.spell.Spell;

public class PieceTrickWaterBreathing extends PieceTrickPotionBase {
	public PieceTrickWaterBreathing(Spell spell) {
		super(spell);
	}

	@Override
	public boolean hasPower() {
		return false;
	}

	@Override
	public Potion getPotion() {
		return Potion.field_76427_o;
	}
}
