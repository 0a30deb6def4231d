package psi.backport.api.spell;

/**
 * One input of a piece. An optional param may be left disabled (side 0); a constant one needs a
 * constant piece as its input.
 */
public abstract class SpellParam<T> {
    public final String name;
    public final int color;
    public final boolean canDisable;
    public final boolean constant;

    public SpellParam(String name, int color, boolean optional, boolean constant) {
        this.name = name;
        this.color = color;
        this.canDisable = optional;
        this.constant = constant;
    }

    public abstract Class<T> getRequiredType();
}
