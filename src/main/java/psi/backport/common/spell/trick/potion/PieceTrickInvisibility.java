/*
 * Defines a spell trick piece that applies a fixed vanilla Potion through PieceTrickPotionBase and
 * overrides hasPower to return false.
 */
package psi.backport.common.spell.trick.potion;

import net.minecraft.potion.Potion;

import psi.backport.api.spell.Spell;

public class PieceTrickInvisibility extends PieceTrickPotionBase {
	public PieceTrickInvisibility(Spell spell) {
		super(spell);
	}

	@Override
	public boolean hasPower() {
		return false;
	}

	@Override
	public Potion getPotion() {
		return Potion.field_76441_p;
	}
}
