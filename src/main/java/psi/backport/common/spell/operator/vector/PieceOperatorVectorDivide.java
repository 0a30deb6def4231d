/*
 * Spell operator that divides each component of a vector by a number and returns a new Vector3.
 */
package psi.backport.common.spell.operator.vector;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamNumber;
import psi.backport.api.spell.param.ParamVector;
import psi.backport.api.spell.piece.PieceOperator;
import psi.backport.math.Vector3;

public class PieceOperatorVectorDivide extends PieceOperator {
   SpellParam<Vector3> vector;
   SpellParam<Number> number;

   public PieceOperatorVectorDivide(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.vector = new ParamVector("psi.spellparam.vector", 2774482, false, false);
      this.addParam(this.vector);
      this.number = new ParamNumber("psi.spellparam.number", 13773354, false, false);
      this.addParam(this.number);
   }

   public Object execute(SpellContext context) throws SpellRuntimeException {
      Vector3 v = this.getNotNullParamValue(context, this.vector);
      double n = this.getNotNullParamValue(context, this.number).doubleValue();
      // Without this check the components would become infinities or NaN. -0.0 also equals 0 here
      // and is rejected. Otherwise (2, 4, 6) divided by 2 gives (1, 2, 3), built fresh so the
      // input vector is untouched.
      if (n == 0) {
         throw new SpellRuntimeException("Division by zero");
      } else {
         return new Vector3(v.x / n, v.y / n, v.z / n);
      }
   }

   public Class<?> getEvaluationType() {
      return Vector3.class;
   }
}
