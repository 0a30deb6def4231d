/*
 * Lists the stat kinds that SpellMetadata keeps one integer total for.
 */
package psi.backport.api.spell;

public enum EnumSpellStat {
    COMPLEXITY,
    POTENCY,
    COST,
    PROJECTION,
    BANDWIDTH

}
