/*
 * Takes an entity and an entity list and evaluates to a new EntityListWrapper with the entity at
 * the end. The input list is not changed: its entities are copied into a fresh ArrayList, the
 * target is appended only if absent, and make wraps a further copy.
 */
package psi.backport.common.spell.operator.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamEntity;
import psi.backport.api.spell.param.ParamEntityListWrapper;
import psi.backport.api.spell.piece.PieceOperator;
import psi.backport.api.spell.wrapper.EntityListWrapper;

public class PieceOperatorListAdd extends PieceOperator {
   SpellParam<Entity> target;
   SpellParam<EntityListWrapper> list;

   public PieceOperatorListAdd(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.target = new ParamEntity("psi.spellparam.target", 13814826, false, false);
      this.addParam(this.target);
      this.list = new ParamEntityListWrapper("psi.spellparam.list", 13773354, false, false);
      this.addParam(this.list);
   }

   /**
    * Appends target to the end of list. A target already in the list is not added twice.
    */
   public Object execute(SpellContext context) throws SpellRuntimeException {
      Entity entity = this.getNotNullParamValue(context, this.target);
      EntityListWrapper entities = this.getNotNullParamValue(context, this.list);
      // The entities are copied by iterating, because the wrapper exposes no list of its own; any
      // duplicates already in the input list are copied as they are.
      List<Entity> result = new ArrayList<Entity>();
      for (Entity other : entities) {
         result.add(other);
      }
      // contains compares with equals. Example: adding B to [A, B] leaves [A, B], while adding C
      // gives [A, B, C].
      if (!result.contains(entity)) {
         result.add(entity);
      }
      return EntityListWrapper.make(result);
   }

   public Class<?> getEvaluationType() {
      return EntityListWrapper.class;
   }
}
