/*
 * Spell operator that subtracts its second number parameter from its first and returns the
 * difference as a Double.
 */
package psi.backport.common.spell.operator.number;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamNumber;
import psi.backport.api.spell.piece.PieceOperator;

public class PieceOperatorSubtract extends PieceOperator {
   SpellParam<Number> number1;
   SpellParam<Number> number2;

   public PieceOperatorSubtract(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.number1 = new ParamNumber("psi.spellparam.number1", 2774482, false, false);
      this.addParam(this.number1);
      this.number2 = new ParamNumber("psi.spellparam.number2", 13773354, false, false);
      this.addParam(this.number2);
   }

   public Object execute(SpellContext context) throws SpellRuntimeException {
      double a = this.getNotNullParamValue(context, this.number1).doubleValue();
      double b = this.getNotNullParamValue(context, this.number2).doubleValue();
      // Operand order follows the parameters, so number1 = 5 and number2 = 3 give 2, and swapping
      // them gives -2. Overflow yields an infinity rather than an error.
      return a - b;
   }

   public Class<?> getEvaluationType() {
      return Double.class;
   }
}
