/*
 * Spell operator that reads one number from a single target entity. It returns the entity's
 * field_70131_O as a Double, the type declared by getEvaluationType.
 */
package psi.backport.common.spell.operator.entity;

import net.minecraft.entity.Entity;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamEntity;
import psi.backport.api.spell.piece.PieceOperator;

public class PieceOperatorEntityHeight extends PieceOperator {
   SpellParam<Entity> target;

   public PieceOperatorEntityHeight(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.target = new ParamEntity("psi.spellparam.target", 13814826, false, false);
      this.addParam(this.target);
   }

   public Object execute(SpellContext context) throws SpellRuntimeException {
      Entity entity = this.getParamValue(context, this.target);
      // A missing target stops the spell with a SpellRuntimeException instead of producing any
      // value.
      if (entity == null) {
         throw new SpellRuntimeException("Null target");
      } else {
         return (double) entity.field_70131_O;
      }
   }

   public Class<?> getEvaluationType() {
      return Double.class;
   }
}
