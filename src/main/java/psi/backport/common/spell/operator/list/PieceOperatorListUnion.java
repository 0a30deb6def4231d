/*
 * Merges two entity lists into a new EntityListWrapper without changing either input. execute
 * copies list1 whole, then appends the entities of list2 one by one. The result holds list1's
 * order followed by the entities that list2 adds.
 */
package psi.backport.common.spell.operator.list;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamEntityListWrapper;
import psi.backport.api.spell.piece.PieceOperator;
import psi.backport.api.spell.wrapper.EntityListWrapper;

public class PieceOperatorListUnion extends PieceOperator {
   SpellParam<EntityListWrapper> list1;
   SpellParam<EntityListWrapper> list2;

   public PieceOperatorListUnion(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.list1 = new ParamEntityListWrapper("psi.spellparam.list1", 2774482, false, false);
      this.addParam(this.list1);
      this.list2 = new ParamEntityListWrapper("psi.spellparam.list2", 13773354, false, false);
      this.addParam(this.list2);
   }

   /**
    * The entities of list1 in its order, followed by those of list2 that are not already in the
    * result.
    */
   public Object execute(SpellContext context) throws SpellRuntimeException {
      EntityListWrapper first = this.getNotNullParamValue(context, this.list1);
      EntityListWrapper second = this.getNotNullParamValue(context, this.list2);
      List<Entity> result = new ArrayList<Entity>();
      // list1 is copied without any check, so duplicates inside list1 survive; only list2's
      // entities are filtered.
      for (Entity entity : first) {
         result.add(entity);
      }
      for (Entity entity : second) {
         // contains scans the growing result, which also collapses duplicates within list2.
         // Example: [A, B] and [B, C, C] give [A, B, C]. Each scan is linear, so the merge is
         // quadratic in the combined size.
         if (!result.contains(entity)) {
            result.add(entity);
         }
      }
      return EntityListWrapper.make(result);
   }

   public Class<?> getEvaluationType() {
      return EntityListWrapper.class;
   }
}
