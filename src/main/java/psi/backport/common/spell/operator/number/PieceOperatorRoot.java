/*
 * Spell operator that takes the r-th root of a number as n raised to 1 / r, returning a Double and
 * throwing a SpellRuntimeException when no finite real root exists.
 */
package psi.backport.common.spell.operator.number;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamNumber;
import psi.backport.api.spell.piece.PieceOperator;

public class PieceOperatorRoot extends PieceOperator {
   SpellParam<Number> number;
   SpellParam<Number> root;

   public PieceOperatorRoot(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.number = new ParamNumber("psi.spellparam.number", 2774482, false, false);
      this.addParam(this.number);
      this.root = new ParamNumber("psi.spellparam.root", 13773354, false, false);
      this.addParam(this.root);
   }

   /**
    * A negative number only has a real root when root is an odd whole number, so the cube root of
    * -8 is -2 while the square root of -4 fails.
    */
   public Object execute(SpellContext context) throws SpellRuntimeException {
      double n = this.getNotNullParamValue(context, this.number).doubleValue();
      double r = this.getNotNullParamValue(context, this.root).doubleValue();
      // A zero root would make 1 / r divide by zero, and zero to a negative power is infinite (n =
      // 0, r = -2 gives pow(0, -0.5)), so both are rejected.
      if (r == 0 || n == 0 && r < 0) {
         throw new SpellRuntimeException("Division by zero");
      } else if (n >= 0) {
         return Math.pow(n, 1 / r);
      } else if (r == Math.rint(r) && Math.abs(r % 2) == 1) {
         return -Math.pow(-n, 1 / r);
      } else {
         throw new SpellRuntimeException("Even or fractional root of a negative number");
      }
   }

   public Class<?> getEvaluationType() {
      return Double.class;
   }
}
