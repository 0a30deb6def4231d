/*
 * Spell operator that counts the entities in one list and returns the count as a Double, matching
 * getEvaluationType.
 */
package psi.backport.common.spell.operator.list;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamEntityListWrapper;
import psi.backport.api.spell.piece.PieceOperator;
import psi.backport.api.spell.wrapper.EntityListWrapper;

public class PieceOperatorListSize extends PieceOperator {
   SpellParam<EntityListWrapper> list;

   public PieceOperatorListSize(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.list = new ParamEntityListWrapper("psi.spellparam.list", 13773354, false, false);
      this.addParam(this.list);
   }

   public Object execute(SpellContext context) throws SpellRuntimeException {
      // The list is read with getNotNullParamValue, so size is never called on a null list.
      EntityListWrapper entities = this.getNotNullParamValue(context, this.list);
      // The int size is widened to double, so an empty list gives 0.0.
      return (double) entities.size();
   }

   public Class<?> getEvaluationType() {
      return Double.class;
   }
}
