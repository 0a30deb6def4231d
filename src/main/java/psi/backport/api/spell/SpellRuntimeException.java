package psi.backport.api.spell;

/**
 * Raised while building or casting a spell. The message is shown to the caster.
 */
public class SpellRuntimeException extends Exception {
    /**
     * The innermost piece that failed; set once by SpellContext.evaluate.
     */
    public SpellPiece origin;

    public SpellRuntimeException(String message) {
        super(message);
    }
}
