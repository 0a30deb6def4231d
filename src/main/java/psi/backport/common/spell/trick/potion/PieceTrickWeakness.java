/*
 * Defines a spell trick piece that applies a fixed vanilla Potion through PieceTrickPotionBase,
 * keeping the base power handling.
 */
package psi.backport.common.spell.trick.potion;

import net.minecraft.potion.Potion;

import psi.backport.api.spell.Spell;

public class PieceTrickWeakness extends PieceTrickPotionBase {
	public PieceTrickWeakness(Spell spell) {
		super(spell);
	}

	@Override
	public Potion getPotion() {
		return Potion.field_76437_t;
	}
}
