/*
 * Spell operator that assembles a vector from three number parameters, one per axis, and returns a
 * Vector3.
 */
package psi.backport.common.spell.operator.vector;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamNumber;
import psi.backport.api.spell.piece.PieceOperator;
import psi.backport.math.Vector3;

public class PieceOperatorVectorConstruct extends PieceOperator {
   SpellParam<Number> paramX;
   SpellParam<Number> paramY;
   SpellParam<Number> paramZ;

   public PieceOperatorVectorConstruct(Spell spell) {
      super(spell);
   }

   public void initParams() {
      // All three parameters are built with true as their third argument, which matches execute
      // reading each one through getParamValueOrDefault.
      this.paramX = new ParamNumber("psi.spellparam.x", 2774482, true, false);
      this.addParam(this.paramX);
      this.paramY = new ParamNumber("psi.spellparam.y", 13773354, true, false);
      this.addParam(this.paramY);
      this.paramZ = new ParamNumber("psi.spellparam.z", 4117034, true, false);
      this.addParam(this.paramZ);
   }

   /**
    * Every component is optional and an unset one is 0. The fields are not named x, y and z
    * because those would hide SpellPiece's grid position.
    */
   public Object execute(SpellContext context) throws SpellRuntimeException {
      // The default 0 is an Integer, and doubleValue turns it into 0.0. With only y set to 5 the
      // result is (0, 5, 0).
      double x = this.getParamValueOrDefault(context, this.paramX, 0).doubleValue();
      double y = this.getParamValueOrDefault(context, this.paramY, 0).doubleValue();
      double z = this.getParamValueOrDefault(context, this.paramZ, 0).doubleValue();
      return new Vector3(x, y, z);
   }

   public Class<?> getEvaluationType() {
      return Vector3.class;
   }
}
