/*
 * Holds the state of one run of a spell by one player and evaluates pieces on demand. cast goes
 * through spell.actions in order and evaluates only tricks; each trick pulls its inputs through
 * input and evaluate. Results are memoized per grid cell, so a piece executes at most once per
 * context. A piece's error is replaced by its registered fallback's value when one exists. When a
 * trick sets delay above zero, cast hands the context to DelayedSpells and returns. nextAction
 * keeps its place, so calling cast again on this context continues with the next action.
 */
package psi.backport.api.spell;

import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

import psi.backport.forge.CADData;
import psi.backport.forge.DelayedSpells;
import psi.backport.forge.PsiProgression;
import psi.backport.math.Vector3;
import psi.backport.spell.SpellDocument;

public final class SpellContext {
    /**
     * Compared squared in isInRadius, so the limit is 32*32 = 1024.
     */
    public static final double MAX_DISTANCE = 32;

    public Entity focalPoint;
    public ItemStack cad;
    public ItemStack tool;
    /**
     * Pieces on the current evaluation chain, by reference.
     */
    private final Set<SpellPiece> evaluating = Collections.newSetFromMap(new IdentityHashMap<>());
    public int targetSlot = 1;
    public int loopcastIndex;
    public int succession;
    public int regenCooldown = -1;
    public boolean shiftTargetSlot = true;
    public boolean customTargetSlot;
    public boolean breakLoop;
    public Entity attackTarget;
    public Entity attacker;
    public double damageTaken;
    public Vector3 blockBroken;
    public Vector3 blockSideBroken;
    public final Set<Integer> lockedMemory = new HashSet<>();
    public boolean stopped;
    public int delay;
    /**
     * Position in spell.actions that cast examines next.
     */
    private int nextAction;
    public final EntityPlayer caster;
    public final Spell spell;

    /**
     * Finds the CAD lazily. The origin is the hotbar slot that holds that very ItemStack object,
     * or the selected slot if none does. For example, with origin 8, targetSlot 1 and shifting on,
     * the result is (8+1) mod 9 = 0. A custom targetSlot of -1 gives 35.
     */
    public int getTargetSlot() throws SpellRuntimeException {
        if (cad == null) cad = CADData.find(caster);
        if (cad == null) throw new SpellRuntimeException("No CAD");

        int origin = caster.field_71071_by.field_70461_c;
        for (int i = 0; i < 9; i++)
            if (caster.field_71071_by.field_70462_a[i] == cad) {
                origin = i;
                break;
            }
        return customTargetSlot
                ? Math.floorMod(targetSlot, 36)
                : Math.floorMod(shiftTargetSlot ? origin + targetSlot : targetSlot, 9);
    }

    /**
     * Memo tables indexed like the grid, one entry per cell.
     */
    private final boolean[][] evaluated = new boolean[SpellDocument.GRID_SIZE][SpellDocument.GRID_SIZE];
    private final Object[][] values = new Object[SpellDocument.GRID_SIZE][SpellDocument.GRID_SIZE];

    public SpellContext(Spell spell, EntityPlayer caster) {
        this.spell = spell;
        this.caster = caster;
        focalPoint = caster;
    }

    public boolean isInRadius(Vector3 v) {
        // Uses squared distance, so no square root is taken. A null focal point counts as out of
        // range.
        return focalPoint != null && focalPoint.func_70092_e(v.x, v.y, v.z) <= MAX_DISTANCE * MAX_DISTANCE;
    }

    public boolean isInRadius(Entity e) {
        // The caster and the focal point always pass. Any other entity must share the caster's
        // field_70170_p and lie within radius of the focal point.
        return e != null
                && (e == caster
                || e == focalPoint
                || e.field_70170_p == caster.field_70170_p
                && isInRadius(new Vector3(e.field_70165_t, e.field_70163_u, e.field_70161_v)));
    }

    public void verifyEntity(Entity e) throws SpellRuntimeException {
        // Rejects null and any entity whose field_70128_L flag is set.
        if (e == null || e.field_70128_L) throw new SpellRuntimeException("Null target");
    }

    public Object input(SpellPiece piece, SpellParam<?> param) throws SpellRuntimeException {
        SpellPiece input = spell.neighbour(piece, param);
        // Gives null when the arrow is disabled or points off-grid or at an empty cell.
        return input == null ? null : evaluate(input);
    }

    public Object evaluate(SpellPiece piece) throws SpellRuntimeException {
        if (evaluated[piece.x][piece.y]) return values[piece.x][piece.y];
        // add fails only when this piece is already on the chain, for example when a fallback's
        // evaluation leads back to the piece that failed.
        if (!evaluating.add(piece)) throw new SpellRuntimeException("Circular error fallback");

        Object value;
        try {
            value = piece.execute(this);
            validate(value, piece);
        } catch (SpellRuntimeException ex) {
            SpellPiece fallback = spell.errorFallbacks.get(piece);
            // The origin is fixed at the innermost piece that threw. If input B of A throws and B
            // has no fallback, A rethrows even when A has one, because the origin is B.
            if (ex.origin == null) ex.origin = piece;
            if (ex.origin != piece || fallback == null) throw ex;
            value = evaluate(fallback);
        } finally {
            // Removing the piece even on failure keeps a later evaluate of it from looking
            // circular.
            evaluating.remove(piece);
        }

        // Reached after a normal result or a fallback, so a fallback value is cached under the
        // failing piece's cell.
        PsiProgression.executed(caster, piece.key);
        evaluated[piece.x][piece.y] = true;
        values[piece.x][piece.y] = value;
        return value;
    }

    private static void validate(Object value, SpellPiece piece) throws SpellRuntimeException {
        // NaN or infinite results fail here, inside the caller's try, so they can trigger a
        // fallback like any other error.
        if (value instanceof Number && !Double.isFinite(((Number) value).doubleValue()))
            throw new SpellRuntimeException("Non-finite number at " + (piece.x + 1) + "," + (piece.y + 1));
        if (value instanceof Vector3) {
            Vector3 v = (Vector3) value;
            if (!Double.isFinite(v.x) || !Double.isFinite(v.y) || !Double.isFinite(v.z))
                throw new SpellRuntimeException("Non-finite vector");
        }
    }

    public void cast() throws SpellRuntimeException {
        // Refuses when there is no caster or when the caster's field_70170_p has field_72995_K
        // set.
        if (caster == null || caster.field_70170_p.field_72995_K)
            throw new SpellRuntimeException("Casting is server-side only");

        // Reset on each call so a delay left from the previous run does not reschedule at once.
        delay = 0;
        while (nextAction < spell.actions.size() && !stopped) {
            SpellPiece action = spell.actions.get(nextAction++);
            // Non-trick actions run only when a trick asks for their value.
            if (!action.isTrick()) continue;
            evaluate(action);
            if (delay > 0) {
                DelayedSpells.schedule(this);
                return;
            }
        }
    }
}
