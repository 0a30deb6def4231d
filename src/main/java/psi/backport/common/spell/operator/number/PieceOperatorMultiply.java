/*
 * Multiplies two required numbers and an optional third one, returning the product as a Double.
 */
package psi.backport.common.spell.operator.number;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamNumber;
import psi.backport.api.spell.piece.PieceOperator;

public class PieceOperatorMultiply extends PieceOperator {
   SpellParam<Number> number1;
   SpellParam<Number> number2;
   SpellParam<Number> number3;

   public PieceOperatorMultiply(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.number1 = new ParamNumber("psi.spellparam.number1", 2774482, false, false);
      this.addParam(this.number1);
      this.number2 = new ParamNumber("psi.spellparam.number2", 13773354, false, false);
      this.addParam(this.number2);
      // number3 is the only input with canDisable true, and execute reads it with getParamValue so
      // that it may come back null.
      this.number3 = new ParamNumber("psi.spellparam.number3", 4117034, true, false);
      this.addParam(this.number3);
   }

   public Object execute(SpellContext context) throws SpellRuntimeException {
      double a = this.getNotNullParamValue(context, this.number1).doubleValue();
      double b = this.getNotNullParamValue(context, this.number2).doubleValue();
      Number c = this.getParamValue(context, this.number3);
      // When c is null only a * b is used, so a missing third factor acts like 1 rather than 0.
      // Example: 2, 3 and 4 give 24.0, and 2 and 3 with c null give 6.0.
      return c == null ? a * b : a * b * c.doubleValue();
   }

   public Class<?> getEvaluationType() {
      return Double.class;
   }
}
