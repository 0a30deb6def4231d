/*
 * Base type for every grid piece. Subclasses declare parameters in initParams, state their result
 * type and compute a value in execute. Spell sets position, key and NBT data after construction,
 * and side reads each parameter's arrow from that data. Parameter values come from neighbouring
 * pieces through Spell.neighbour. They are evaluated at run time through a SpellContext, or for
 * constants executed at build time with a null context. Cost is the COST stat the piece adds to
 * fresh metadata.
 */
package psi.backport.api.spell;

import java.util.LinkedHashMap;

import net.minecraft.nbt.NBTTagCompound;

public abstract class SpellPiece {
    public final Spell spell;
    public int x, y;
    public String key;
    public NBTTagCompound data;
    /**
     * Keeps insertion order, so validation visits parameters in the order initParams adds them.
     */
    public final LinkedHashMap<String, SpellParam<?>> params = new LinkedHashMap<>();

    protected SpellPiece(Spell spell) {
        this.spell = spell;
        // Runs from the base constructor, before subclass field initializers and before Spell sets
        // x, y, key or data.
        initParams();
    }

    public abstract void initParams();

    public abstract Class<?> getEvaluationType();

    public abstract Object execute(SpellContext context) throws SpellRuntimeException;

    public void addParam(SpellParam<?> param) {
        // Keyed by name, so adding a second parameter with the same name replaces the first.
        params.put(param.name, param);
    }

    public boolean isTrick() {
        return false;
    }

    public boolean isConstant() {
        return false;
    }

    public int getCost() throws SpellRuntimeException {
        // Fresh metadata on each call, so nothing is cached between calls.
        SpellMetadata meta = new SpellMetadata();
        addToMetadata(meta);
        return meta.getStat(EnumSpellStat.COST);
    }

    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
    }

    public <T> T getParamEvaluation(SpellParam<?> param) throws SpellCompilationException {
        try {
            SpellPiece source = spell.neighbour(this, param);
            if (source == null) return null;
            // Rejects a non-constant source and rewraps any runtime error with this piece's
            // coordinates.
            if (!source.isConstant()) throw new SpellCompilationException("Constant required for " + param.name, x, y);
            return (T) source.execute(null);
        } catch (SpellRuntimeException e) {
            throw new SpellCompilationException(e.getMessage(), x, y);
        }
    }

    public <T> T getNotNullParamValue(SpellContext context, SpellParam<T> param) throws SpellRuntimeException {
        T result = getParamValue(context, param);
        if (result == null) throw new SpellRuntimeException("Null target");
        return result;
    }

    public <T> T getParamValue(SpellContext context, SpellParam<T> param) throws SpellRuntimeException {
        return (T) context.input(this, param);
    }

    public <T> T getParamValueOrDefault(SpellContext context, SpellParam<T> param, T def) throws SpellRuntimeException {
        T value = getParamValue(context, param);
        return value == null ? def : value;
    }

    // Falls back to the short "_name" form when the full parameter name is absent
    public int side(SpellParam<?> param) {
        // For example, when "psi.spellparam.target" is absent the key "_target" is read instead.
        NBTTagCompound p = data.func_74775_l("params");
        String name = param.name;
        return p.func_74762_e(p.func_74764_b(name) ? name : name.replace("psi.spellparam.", "_"));
    }
}
