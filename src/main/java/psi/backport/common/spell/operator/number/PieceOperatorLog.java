/*
 * Computes the logarithm of a required number in an optional base. execute checks both values
 * before computing, then uses either Math.log10 or the quotient of natural logs.
 */
package psi.backport.common.spell.operator.number;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamNumber;
import psi.backport.api.spell.piece.PieceOperator;

public class PieceOperatorLog extends PieceOperator {
   SpellParam<Number> number;
   SpellParam<Number> base;

   public PieceOperatorLog(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.number = new ParamNumber("psi.spellparam.number", 2774482, false, false);
      this.addParam(this.number);
      this.base = new ParamNumber("psi.spellparam.base", 13773354, true, false);
      this.addParam(this.base);
   }

   /**
    * An unset base means base 10, which uses Math.log10 so that exact powers of ten give whole
    * results.
    */
   public Object execute(SpellContext context) throws SpellRuntimeException {
      double n = this.getNotNullParamValue(context, this.number).doubleValue();
      double b = this.getParamValueOrDefault(context, this.base, 10).doubleValue();
      if (n <= 0) {
         throw new SpellRuntimeException("Logarithm of a non-positive number");
      } else if (b <= 0 || b == 1) {
         throw new SpellRuntimeException("Logarithm base must be positive and not 1");
      } else {
         // Example of the change of base: number 8 with base 2 gives log 8 / log 2 = 3, up to
         // rounding.
         return b == 10 ? Math.log10(n) : Math.log(n) / Math.log(b);
      }
   }

   public Class<?> getEvaluationType() {
      return Double.class;
   }
}
