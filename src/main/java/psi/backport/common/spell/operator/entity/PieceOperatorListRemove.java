/*
 * Evaluates to a copy of an entity list with one entity taken out. execute reads both required
 * inputs and hands the removal to EntityListWrapper.exclusion, which builds a new list, so neither
 * input list is changed.
 */
package psi.backport.common.spell.operator.entity;

import java.util.Collections;

import net.minecraft.entity.Entity;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamEntity;
import psi.backport.api.spell.param.ParamEntityListWrapper;
import psi.backport.api.spell.piece.PieceOperator;
import psi.backport.api.spell.wrapper.EntityListWrapper;

public class PieceOperatorListRemove extends PieceOperator {
   SpellParam<Entity> target;
   SpellParam<EntityListWrapper> list;

   public PieceOperatorListRemove(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.target = new ParamEntity("psi.spellparam.target", 13814826, false, false);
      this.addParam(this.target);
      this.list = new ParamEntityListWrapper("psi.spellparam.list", 13773354, false, false);
      this.addParam(this.list);
   }

   /**
    * Every occurrence of target is removed. A target that is not in the list leaves it unchanged.
    */
   public Object execute(SpellContext context) throws SpellRuntimeException {
      Entity entity = this.getNotNullParamValue(context, this.target);
      EntityListWrapper entities = this.getNotNullParamValue(context, this.list);
      // The target is wrapped as a one-element list so that exclusion's removeAll can do the work.
      // Example: [A, B, A, C] minus A gives [B, C], and the remaining entities keep their order.
      return EntityListWrapper.exclusion(entities, EntityListWrapper.make(Collections.singletonList(entity)));
   }

   public Class<?> getEvaluationType() {
      return EntityListWrapper.class;
   }
}
