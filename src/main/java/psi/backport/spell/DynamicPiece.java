/*
 * Base class for pieces whose behaviour comes from a kind string. It handles parameter
 * registration by key, input lookup with fallbacks, trick detection by the trick_ prefix, and a
 * range check for computed stats. Subclasses register parameters in their constructors through
 * param, then read them with input, number or constant using the same key.
 */
package psi.backport.spell;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellPiece;
import psi.backport.api.spell.SpellRuntimeException;

public abstract class DynamicPiece extends SpellPiece {
    protected final String kind;

    protected DynamicPiece(String kind, Spell spell) {
        super(spell);
        this.kind = kind;
    }

    @Override
    public void initParams() {
    }

    protected <T> void param(String key, final Class<T> type, boolean optional, boolean constant) {
        // Colours cycle through four values, indexed by how many parameters already exist, so a
        // fifth parameter repeats the first colour.
        final int[] colors = {0x2A55D2, 0xD22A2A, 0x3ED22A, 0xAAAAAA};
        addParam(new SpellParam<T>("psi.spellparam." + key, colors[params.size() % colors.length], optional, constant) {
            @Override
            public Class<T> getRequiredType() {
                return type;
            }
        });
    }

    protected Object input(SpellContext context, String key) throws SpellRuntimeException {
        return context.input(this, params.get("psi.spellparam." + key));
    }

    /**
     * Returns fallback when the input is null; any non-null value is cast to Number.
     */
    protected double number(SpellContext context, String key, double fallback) throws SpellRuntimeException {
        Object value = input(context, key);
        return value == null ? fallback : ((Number) value).doubleValue();
    }

    /**
     * Reads a parameter's evaluation without a context, for use in cost and metadata; a null
     * evaluation gives fallback.
     */
    protected double constant(String key, double fallback) throws SpellRuntimeException {
        Object value = getParamEvaluation(params.get("psi.spellparam." + key));
        return value == null ? fallback : ((Number) value).doubleValue();
    }

    @Override
    public boolean isTrick() {
        return kind.startsWith("trick_");
    }

    @Override
    public Class<?> getEvaluationType() {
        return isTrick() ? Void.class : Double.class;
    }

    /**
     * Rejects NaN, infinities, negative values and values at or above Integer.MAX_VALUE, then
     * truncates, so 15.2 becomes 15.
     */
    protected static int checked(double value) throws SpellRuntimeException {
        if (!Double.isFinite(value) || value < 0 || value >= Integer.MAX_VALUE) throw new SpellRuntimeException("Spell stat overflow");
        return (int) value;
    }
}
