/*
 * Spell operator that maps one vector to a new vector holding the sign of each component as
 * Math.signum gives it: -1, 0 or 1, with NaN and signed zero passed through.
 */
package psi.backport.common.spell.operator.vector;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamVector;
import psi.backport.api.spell.piece.PieceOperator;
import psi.backport.math.Vector3;

public class PieceOperatorVectorSignum extends PieceOperator {
   SpellParam<Vector3> vector;

   public PieceOperatorVectorSignum(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.vector = new ParamVector("psi.spellparam.vector", 2774482, false, false);
      this.addParam(this.vector);
   }

   public Object execute(SpellContext context) throws SpellRuntimeException {
      Vector3 v = this.getNotNullParamValue(context, this.vector);
      // Building a fresh Vector3 leaves the input vector as it was; for example (3, -0.5, 0) gives
      // (1.0, -1.0, 0.0).
      return new Vector3(Math.signum(v.x), Math.signum(v.y), Math.signum(v.z));
   }

   public Class<?> getEvaluationType() {
      return Vector3.class;
   }
}
