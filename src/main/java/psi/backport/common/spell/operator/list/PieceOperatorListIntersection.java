/*
 * Spell operator that combines two entity lists through EntityListWrapper.intersection and yields
 * the list it returns. Both inputs are entity-list parameters, and list1 is always passed first.
 */
package psi.backport.common.spell.operator.list;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamEntityListWrapper;
import psi.backport.api.spell.piece.PieceOperator;
import psi.backport.api.spell.wrapper.EntityListWrapper;

public class PieceOperatorListIntersection extends PieceOperator {
   SpellParam<EntityListWrapper> list1;
   SpellParam<EntityListWrapper> list2;

   public PieceOperatorListIntersection(Spell spell) {
      super(spell);
   }

   public void initParams() {
      // The parameters are registered in this order, list1 before list2, and execute hands their
      // values to intersection in that same order.
      this.list1 = new ParamEntityListWrapper("psi.spellparam.list1", 2774482, false, false);
      this.addParam(this.list1);
      this.list2 = new ParamEntityListWrapper("psi.spellparam.list2", 13773354, false, false);
      this.addParam(this.list2);
   }

   public Object execute(SpellContext context) throws SpellRuntimeException {
      // Both inputs are read with getNotNullParamValue, so neither list reaching intersection is
      // null.
      EntityListWrapper first = this.getNotNullParamValue(context, this.list1);
      EntityListWrapper second = this.getNotNullParamValue(context, this.list2);
      return EntityListWrapper.intersection(first, second);
   }

   public Class<?> getEvaluationType() {
      return EntityListWrapper.class;
   }
}
