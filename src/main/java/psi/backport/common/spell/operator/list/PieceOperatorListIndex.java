/*
 * Returns the entity at a numeric position in an entity list. Both inputs are required. The index
 * is range-checked against the list size before the list is walked with its iterator, because
 * EntityListWrapper has no positional get.
 */
package psi.backport.common.spell.operator.list;

import java.util.Iterator;

import net.minecraft.entity.Entity;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamEntityListWrapper;
import psi.backport.api.spell.param.ParamNumber;
import psi.backport.api.spell.piece.PieceOperator;
import psi.backport.api.spell.wrapper.EntityListWrapper;

public class PieceOperatorListIndex extends PieceOperator {
   SpellParam<EntityListWrapper> list;
   SpellParam<Number> number;

   public PieceOperatorListIndex(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.list = new ParamEntityListWrapper("psi.spellparam.list", 13773354, false, false);
      this.addParam(this.list);
      this.number = new ParamNumber("psi.spellparam.number", 2774482, false, false);
      this.addParam(this.number);
   }

   /**
    * The index counts from 0 and a fraction is cut off, so 1.7 picks the second entity.
    */
   public Object execute(SpellContext context) throws SpellRuntimeException {
      EntityListWrapper entities = this.getNotNullParamValue(context, this.list);
      double index = this.getNotNullParamValue(context, this.number).doubleValue();
      // The check runs on the raw double. A list of three accepts 2.9, which truncates to 2, but
      // rejects 3.0. The value -0.5 also fails, although it would truncate to 0.
      if (index < 0 || index >= entities.size()) {
         throw new SpellRuntimeException("List index out of bounds");
      } else {
         Iterator<Entity> iterator = entities.iterator();
         // Skipping (int) index entities leaves the iterator just before the wanted one. The
         // bounds check ensures that next() still has an element.
         for (int i = 0; i < (int) index; i++) {
            iterator.next();
         }
         return iterator.next();
      }
   }

   public Class<?> getEvaluationType() {
      return Entity.class;
   }
}
