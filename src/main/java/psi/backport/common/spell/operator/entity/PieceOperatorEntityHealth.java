/*
 * Reads one required entity input and evaluates to a number taken from that entity, stopping the
 * spell with a SpellRuntimeException when the entity is not an EntityLivingBase. initParams
 * registers the input that execute later reads through the context.
 */
package psi.backport.common.spell.operator.entity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamEntity;
import psi.backport.api.spell.piece.PieceOperator;

public class PieceOperatorEntityHealth extends PieceOperator {
   SpellParam<Entity> target;

   public PieceOperatorEntityHealth(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.target = new ParamEntity("psi.spellparam.target", 13814826, false, false);
      this.addParam(this.target);
   }

   public Object execute(SpellContext context) throws SpellRuntimeException {
      Entity entity = this.getNotNullParamValue(context, this.target);
      // Only EntityLivingBase offers func_110143_aJ, so every other entity type fails here with a
      // message shown to the caster.
      if (!(entity instanceof EntityLivingBase)) {
         throw new SpellRuntimeException("Target is not a living entity");
      } else {
         // The cast to double makes the boxed result a Double, which matches what
         // getEvaluationType declares.
         return (double) ((EntityLivingBase) entity).func_110143_aJ();
      }
   }

   public Class<?> getEvaluationType() {
      return Double.class;
   }
}
