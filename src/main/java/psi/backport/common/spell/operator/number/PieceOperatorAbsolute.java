/*
 * Evaluates one required number input to its absolute value, returned as a Double.
 */
package psi.backport.common.spell.operator.number;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamNumber;
import psi.backport.api.spell.piece.PieceOperator;

public class PieceOperatorAbsolute extends PieceOperator {
   SpellParam<Number> number;

   public PieceOperatorAbsolute(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.number = new ParamNumber("psi.spellparam.number", 2774482, false, false);
      this.addParam(this.number);
   }

   public Object execute(SpellContext context) throws SpellRuntimeException {
      // doubleValue widens any Number, so every input goes through Math.abs(double). Example: -3
      // gives 3.0, and the boxed Double matches getEvaluationType.
      double n = this.getNotNullParamValue(context, this.number).doubleValue();
      return Math.abs(n);
   }

   public Class<?> getEvaluationType() {
      return Double.class;
   }
}
