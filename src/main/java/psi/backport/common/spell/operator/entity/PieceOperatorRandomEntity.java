/*
 * Picks one entity from a required list, using a random index drawn from the object that
 * context.caster.func_70681_au() returns. The chosen entity is returned as is, and the list is
 * left unchanged.
 */
package psi.backport.common.spell.operator.entity;

import java.util.Iterator;

import net.minecraft.entity.Entity;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamEntityListWrapper;
import psi.backport.api.spell.piece.PieceOperator;
import psi.backport.api.spell.wrapper.EntityListWrapper;

public class PieceOperatorRandomEntity extends PieceOperator {
   SpellParam<EntityListWrapper> list;

   public PieceOperatorRandomEntity(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.list = new ParamEntityListWrapper("psi.spellparam.list", 13773354, false, false);
      this.addParam(this.list);
   }

   public Object execute(SpellContext context) throws SpellRuntimeException {
      EntityListWrapper entities = this.getNotNullParamValue(context, this.list);
      // An empty list has nothing to pick, so it fails before any random draw is made.
      if (entities.size() == 0) {
         throw new SpellRuntimeException("Empty list");
      } else {
         Iterator<Entity> iterator = entities.iterator();
         // The wrapper offers only an iterator, so draw i is reached by skipping i entities.
         // Example: a draw of 2 on [A, B, C] skips A and B and returns C.
         for (int i = context.caster.func_70681_au().nextInt(entities.size()); i > 0; i--) {
            iterator.next();
         }
         return iterator.next();
      }
   }

   public Class<?> getEvaluationType() {
      return Entity.class;
   }
}
