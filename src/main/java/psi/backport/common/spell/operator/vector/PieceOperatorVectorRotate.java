/*
 * Spell operator that rotates a vector around an axis vector by an angle and returns the rotated
 * Vector3.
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

public class PieceOperatorVectorRotate extends PieceOperator {
   SpellParam<Vector3> vector;
   SpellParam<Vector3> axis;
   SpellParam<Number> angle;

   public PieceOperatorVectorRotate(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.vector = new ParamVector("psi.spellparam.vector", 2774482, false, false);
      this.addParam(this.vector);
      this.axis = new ParamVector("psi.spellparam.axis", 13773354, false, false);
      this.addParam(this.axis);
      this.angle = new ParamNumber("psi.spellparam.angle", 4117034, false, false);
      this.addParam(this.angle);
   }

   /**
    * Rodrigues' rotation of vector by angle radians around axis, following the right-hand rule.
    */
   public Object execute(SpellContext context) throws SpellRuntimeException {
      Vector3 v = this.getNotNullParamValue(context, this.vector);
      // The axis is copied and normalized first, so its length does not matter and the parameter's
      // own axis vector is not scaled.
      Vector3 k = this.getNotNullParamValue(context, this.axis).copy().normalize();
      double theta = this.getNotNullParamValue(context, this.angle).doubleValue();
      // The zero test runs on the normalized axis. A zero axis gives no direction to rotate
      // around, so it fails before any trigonometry.
      if (k.magSquared() == 0) {
         throw new SpellRuntimeException("Cannot rotate around a zero vector");
      } else {
         double cos = Math.cos(theta);
         double sin = Math.sin(theta);
         // This is k × v, built before k is scaled in the final step.
         Vector3 cross = new Vector3(k.y * v.z - k.z * v.y, k.z * v.x - k.x * v.z, k.x * v.y - k.y * v.x);
         // Sums v cos θ + (k × v) sin θ + k (k · v)(1 − cos θ). For v = (1, 0, 0), k = (0, 0, 1)
         // and θ = π/2 the terms are nearly (0, 0, 0), then (0, 1, 0), then zero, so the result is
         // about (0, 1, 0).
         return v.copy().multiply(cos).add(cross.multiply(sin)).add(k.multiply(k.dotProduct(v) * (1 - cos)));
      }
   }

   public Class<?> getEvaluationType() {
      return Vector3.class;
   }
}
