/*
 * Abstract SpellPiece subtype whose constructor only hands its Spell to the parent.
 */
package psi.backport.api.spell.piece;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellPiece;

public abstract class PieceOperator extends SpellPiece {

	protected PieceOperator(Spell spell) {
		super(spell);
	}

}
