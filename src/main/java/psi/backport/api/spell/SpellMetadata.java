/*
 * Adds up per-stat integer totals; a stat never added reads as zero.
 */
package psi.backport.api.spell;

import java.util.EnumMap;

public final class SpellMetadata {
    private final EnumMap<EnumSpellStat, Integer> stats = new EnumMap<>(EnumSpellStat.class);

    public int getStat(EnumSpellStat stat) {
        Integer n = stats.get(stat);
        return n == null ? 0 : n;
    }

    public void addStat(EnumSpellStat stat, int n) throws SpellCompilationException {
        try {
            // addExact throws on int overflow, which becomes a STAT_OVERFLOW error. For example,
            // MAX_VALUE plus 1 fails, while a negative n simply lowers the total.
            stats.put(stat, Math.addExact(getStat(stat), n));
        } catch (ArithmeticException e) {
            throw new SpellCompilationException(SpellCompilationException.STAT_OVERFLOW);
        }
    }
}
