/*
 * Produces a random Double from one required maximum, by scaling nextDouble() from the object that
 * context.caster.func_70681_au() returns.
 */
package psi.backport.common.spell.operator.number;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamNumber;
import psi.backport.api.spell.piece.PieceOperator;

public class PieceOperatorRandom extends PieceOperator {
   SpellParam<Number> max;

   public PieceOperatorRandom(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.max = new ParamNumber("psi.spellparam.max", 2774482, false, false);
      this.addParam(this.max);
   }

   /**
    * Gives a number in [0, max), drawn from the caster's random source.
    */
   public Object execute(SpellContext context) throws SpellRuntimeException {
      double maximum = this.getNotNullParamValue(context, this.max).doubleValue();
      // Zero and negative maxima fail with a message instead of producing a zero or reversed
      // range. Example: a maximum of 5 with a draw of 0.4 gives 2.0.
      if (maximum <= 0) {
         throw new SpellRuntimeException("Maximum must be positive");
      } else {
         return context.caster.func_70681_au().nextDouble() * maximum;
      }
   }

   public Class<?> getEvaluationType() {
      return Double.class;
   }
}
