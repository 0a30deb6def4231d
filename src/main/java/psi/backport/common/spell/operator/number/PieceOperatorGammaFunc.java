/*
 * Evaluates the gamma function of one number input. execute rejects zero and negative whole
 * numbers, where gamma has poles. The static gamma then uses a factorial loop for whole inputs,
 * the LANCZOS sum otherwise, and reflection below 0.5.
 */
package psi.backport.common.spell.operator.number;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamNumber;
import psi.backport.api.spell.piece.PieceOperator;

public class PieceOperatorGammaFunc extends PieceOperator {
   /**
    * These are nine coefficients for the Lanczos sum. The first is the constant term, and the one
    * at index i is divided by x + i.
    */
   private static final double[] LANCZOS = {0.99999999999980993, 676.5203681218851, -1259.1392167224028,
         771.32342877765313, -176.61502916214059, 12.507343278686905, -0.13857109526572012,
         9.9843695780195716E-6, 1.5056327351493116E-7};
   SpellParam<Number> number;

   public PieceOperatorGammaFunc(Spell spell) {
      super(spell);
   }

   public void initParams() {
      this.number = new ParamNumber("psi.spellparam.number", 2774482, false, false);
      this.addParam(this.number);
   }

   public Object execute(SpellContext context) throws SpellRuntimeException {
      double n = this.getNotNullParamValue(context, this.number).doubleValue();
      // rint leaves whole numbers unchanged, so this catches 0, -1, -2 and so on.
      if (n <= 0 && n == Math.rint(n)) {
         throw new SpellRuntimeException("Gamma of a non-positive integer");
      } else {
         return gamma(n);
      }
   }

   /**
    * Whole numbers up to 171 give the exact factorial, Γ(n) = (n-1)!. Other values use the
    * Lanczos approximation (g = 7), with the reflection formula below 0.5.
    */
   private static double gamma(double x) {
      if (x == Math.rint(x) && x <= 171) {
         double result = 1;
         for (int i = 2; i < x; i++) {
            result *= i;
         }
         return result;
      } else if (x < 0.5) {
         // For x below 0.5, 1 - x is above 0.5, so the recursion is one level deep. Example: -0.5
         // gives π / (-1 · Γ(1.5)) ≈ -3.545.
         return Math.PI / (Math.sin(Math.PI * x) * gamma(1 - x));
      } else {
         x -= 1;
         double sum = LANCZOS[0];
         for (int i = 1; i < LANCZOS.length; i++) {
            sum += LANCZOS[i] / (x + i);
         }
         double t = x + 7.5;
         return Math.exp(0.5 * Math.log(2 * Math.PI) + (x + 0.5) * Math.log(t) - t + Math.log(sum));
      }
   }

   public Class<?> getEvaluationType() {
      return Double.class;
   }
}
