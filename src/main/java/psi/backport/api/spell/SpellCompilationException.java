/*
 * Signals a fault found while working out stats or constant values. As a SpellRuntimeException, it
 * is caught by the same handlers.
 */
package psi.backport.api.spell;

public class SpellCompilationException extends SpellRuntimeException {
    public static final String NON_POSITIVE_INTEGER = "Positive integer required";
    public static final String STAT_OVERFLOW = "Spell stat overflow";
    public static final String NON_POSITIVE_VALUE = "Positive value required";
    public static final String NON_INTEGER = "Integer required";

    public SpellCompilationException(String text) {
        super(text);
    }

    public SpellCompilationException(String text, int x, int y) {
        // Coordinates are shown 1-based, so x=0, y=2 gives " at 1,3".
        super(text + " at " + (x + 1) + "," + (y + 1));
    }
}
