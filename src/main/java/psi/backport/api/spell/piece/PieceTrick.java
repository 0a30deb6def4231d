package psi.backport.api.spell.piece;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellPiece;

/**
 * Base for trick pieces: they are cast as actions and evaluate to nothing. The cost stays the
 * COST stat that addToMetadata reports.
 */
public abstract class PieceTrick extends SpellPiece {

	public PieceTrick(Spell spell) {
		super(spell);
	}

	@Override
	public boolean isTrick() {
		return true;
	}

	@Override
	public Class<?> getEvaluationType() {
		return Void.class;
	}

}
