/*
 * Spell operator that turns one vector into a horizontal unit vector perpendicular to it, throwing
 * for the zero vector.
 */
package psi.backport.common.spell.operator.vector;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamVector;
import psi.backport.api.spell.piece.PieceOperator;
import psi.backport.math.Vector3;

public class PieceOperatorPlanarNormalVector extends PieceOperator {
   SpellParam<Vector3> vector;

   public PieceOperatorPlanarNormalVector(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.vector = new ParamVector("psi.spellparam.vector", 2774482, false, false);
      this.addParam(this.vector);
   }

   /**
    * Gives the horizontal unit vector v × (0, 1, 0), or (1, 0, 0) when v is vertical, so the
    * result is always perpendicular to v.
    */
   public Object execute(SpellContext context) throws SpellRuntimeException {
      Vector3 v = this.getNotNullParamValue(context, this.vector);
      // With x and z both zero, the cross product (-z, 0, x) would be the zero vector and have no
      // direction, so a vertical input gets the fixed x axis instead.
      if (v.x == 0 && v.z == 0) {
         if (v.y == 0) {
            throw new SpellRuntimeException("Zero vector has no normal");
         } else {
            return new Vector3(1, 0, 0);
         }
      } else {
         // For example, v = (3, 5, 4) gives (-4, 0, 3), which normalizes to (-0.8, 0, 0.6), and
         // its dot product with v is 0. The y component never enters the result.
         return new Vector3(-v.z, 0, v.x).normalize();
      }
   }

   public Class<?> getEvaluationType() {
      return Vector3.class;
   }
}
