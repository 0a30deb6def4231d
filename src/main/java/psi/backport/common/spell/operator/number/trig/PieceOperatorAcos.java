/*
 * Spell operator that returns the arccosine, in radians, of its one number parameter as a Double.
 */
package psi.backport.common.spell.operator.number.trig;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamNumber;
import psi.backport.api.spell.piece.PieceOperator;

public class PieceOperatorAcos extends PieceOperator {
   SpellParam<Number> number;

   public PieceOperatorAcos(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.number = new ParamNumber("psi.spellparam.number", 2774482, false, false);
      this.addParam(this.number);
   }

   public Object execute(SpellContext context) throws SpellRuntimeException {
      double n = this.getNotNullParamValue(context, this.number).doubleValue();
      // Math.acos would quietly return NaN outside [-1, 1], so such input is turned into a
      // SpellRuntimeException. Valid input yields a result from 0 to π.
      if (n < -1 || n > 1) {
         throw new SpellRuntimeException("Arccosine needs a number from -1 to 1");
      } else {
         return Math.acos(n);
      }
   }

   public Class<?> getEvaluationType() {
      return Double.class;
   }
}
