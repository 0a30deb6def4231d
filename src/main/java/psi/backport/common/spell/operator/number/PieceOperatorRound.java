package psi.backport.common.spell.operator.number;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamNumber;
import psi.backport.api.spell.piece.PieceOperator;

public class PieceOperatorRound extends PieceOperator {
   SpellParam<Number> number;

   public PieceOperatorRound(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.number = new ParamNumber("psi.spellparam.number", 2774482, false, false);
      this.addParam(this.number);
   }

   /**
    * Halves round up, as Math.round does. Doubles of magnitude 2^52 or more are already whole
    * and pass through, so they are not clamped to the long range.
    */
   public Object execute(SpellContext context) throws SpellRuntimeException {
      double n = this.getNotNullParamValue(context, this.number).doubleValue();
      return Math.abs(n) < 0x1p52 ? (double) Math.round(n) : n;
   }

   public Class<?> getEvaluationType() {
      return Double.class;
   }
}
