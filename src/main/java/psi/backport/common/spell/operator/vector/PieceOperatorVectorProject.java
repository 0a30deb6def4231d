/*
 * Spell operator that takes two vectors and returns the part of the first along the second, as a
 * Vector3 parallel to vector2.
 */
package psi.backport.common.spell.operator.vector;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamVector;
import psi.backport.api.spell.piece.PieceOperator;
import psi.backport.math.Vector3;

public class PieceOperatorVectorProject extends PieceOperator {
   SpellParam<Vector3> vector1;
   SpellParam<Vector3> vector2;

   public PieceOperatorVectorProject(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.vector1 = new ParamVector("psi.spellparam.vector1", 2774482, false, false);
      this.addParam(this.vector1);
      this.vector2 = new ParamVector("psi.spellparam.vector2", 13773354, false, false);
      this.addParam(this.vector2);
   }

   /**
    * Projects vector1 onto the direction of vector2.
    */
   public Object execute(SpellContext context) throws SpellRuntimeException {
      Vector3 a = this.getNotNullParamValue(context, this.vector1);
      Vector3 b = this.getNotNullParamValue(context, this.vector2);
      double lengthSquared = b.magSquared();
      // The scale factor divides by b's squared length, so a zero b would give NaN components; it
      // is rejected instead.
      if (lengthSquared == 0) {
         throw new SpellRuntimeException("Cannot project onto a zero vector");
      } else {
         // The result is b scaled by (a · b) / |b|², applied to a copy of b. For a = (2, 3, 0) and
         // b = (4, 0, 0) the factor is 8 / 16 = 0.5, giving (2, 0, 0).
         return b.copy().multiply(a.dotProduct(b) / lengthSquared);
      }
   }

   public Class<?> getEvaluationType() {
      return Vector3.class;
   }
}
