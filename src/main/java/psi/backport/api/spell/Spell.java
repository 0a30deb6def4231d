/*
 * Builds a checked, ordered spell from a stored document. The constructor turns each stored grid
 * cell into a piece by trying the piece factories in turn. validate then walks arrows depth-first
 * from every trick and error catcher, appending each reached piece to actions after its inputs.
 * The cost is summed once from that list. neighbour resolves which piece feeds a parameter and
 * follows redirecting connector pieces. errorFallbacks pairs a failing target with its fallback,
 * and SpellContext uses it at run time. Stats are computed lazily on the first stat call.
 */
package psi.backport.api.spell;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

import psi.backport.spell.AdvancedPiece;
import psi.backport.spell.BlockTrickPiece;
import psi.backport.spell.BuiltinPiece;
import psi.backport.spell.EntityRayPiece;
import psi.backport.spell.ErrorPiece;
import psi.backport.spell.FlowPiece;
import psi.backport.spell.InfusionPiece;
import psi.backport.spell.InteractionPiece;
import psi.backport.spell.MovementPiece;
import psi.backport.spell.OperatorRegistry;
import psi.backport.spell.SpellDocument;
import psi.backport.spell.SpellStats;
import psi.backport.spell.StatePiece;
import psi.backport.spell.VisualPiece;
import psi.backport.spell.WorldPiece;

public final class Spell {
    public final SpellDocument document;
    /**
     * Indexed [x][y]; a cell left null by the constructor is empty.
     */
    public final SpellPiece[][] grid = new SpellPiece[SpellDocument.GRID_SIZE][SpellDocument.GRID_SIZE];
    /**
     * Holds only pieces reachable from a trick or error catcher, each at most once, with every
     * input placed before the piece that reads it.
     */
    public final List<SpellPiece> actions = new ArrayList<>();
    /**
     * Keyed by reference rather than equals, so each placed piece is its own key.
     */
    public final Map<SpellPiece, SpellPiece> errorFallbacks = new IdentityHashMap<>();
    /**
     * Set by validate when any error_suppressor piece is on the grid.
     */
    public boolean errorsSuppressed;
    private int compiledCost;
    /**
     * Stays null until the first stat call fills it.
     */
    private int[] compiledStats;

    /**
     * index is a plain array position, so a value outside the computed array throws
     * ArrayIndexOutOfBoundsException.
     */
    public int stat(int index) throws SpellRuntimeException {
        if (compiledStats == null) compiledStats = SpellStats.compute(this);
        return compiledStats[index];
    }

    public Spell(SpellDocument document) throws SpellRuntimeException {
        if (document == null) throw new SpellRuntimeException("No spell stored");
        this.document = document;
        if (document.getName().isEmpty() || document.getName().length() > 64)
            throw new SpellRuntimeException("Spell name must have 1 to 64 characters");

        for (int x = 0; x < SpellDocument.GRID_SIZE; x++)
            for (int y = 0; y < SpellDocument.GRID_SIZE; y++) {
                NBTTagCompound data = document.getPiece(x, y);
                if (data == null) continue;
                // Prefers "spellKey" over "key". Prefixes are stripped in order, so "_psi:trick_x"
                // becomes "psi:trick_x" and then "trick_x".
                String key = data.func_74779_i(data.func_74764_b("spellKey") ? "spellKey" : "key");
                if (key.startsWith("_")) key = key.substring(1);
                if (key.startsWith("psi:")) key = key.substring(4);

                SpellPiece p;
                // The first factory that returns non-null wins, so a key that two factories accept
                // resolves to the earlier one.
                if ((p = OperatorRegistry.create(key, this)) == null)
                    if ((p = BuiltinPiece.create(key, this)) == null)
                        if ((p = WorldPiece.create(key, this)) == null)
                            if ((p = InfusionPiece.create(key, this)) == null)
                                if ((p = FlowPiece.create(key, this)) == null)
                                    if ((p = InteractionPiece.create(key, this)) == null)
                                        if ((p = StatePiece.create(key, this)) == null)
                                            if ((p = MovementPiece.create(key, this)) == null)
                                                if ((p = EntityRayPiece.create(key, this)) == null)
                                                    if ((p = BlockTrickPiece.create(key, this)) == null)
                                                        if ((p = AdvancedPiece.create(key, this)) == null)
                                                            if ((p = ErrorPiece.create(key, this)) == null)
                                                                p = VisualPiece.create(key, this);
                if (p == null) throw new SpellRuntimeException("Not ported: " + key);

                // Position, key and data are set only after the factory returns, so the piece
                // constructor and initParams cannot use them.
                p.x = x;
                p.y = y;
                p.key = key;
                p.data = data;
                grid[x][y] = p;
            }

        // Runs only after the whole grid is filled, because neighbour reads other cells. The cost
        // comes after it because it reads actions.
        validate();
        compiledCost = calculateCost();
    }

    /**
     * Returns null for a disabled arrow, an off-grid target or an empty cell. Redirecting
     * FlowPieces are passed through by asking each one for its outgoing side. A side outside 0..4
     * ends the loop and reports the last piece reached.
     */
    public SpellPiece neighbour(SpellPiece p, SpellParam<?> param) throws SpellRuntimeException {
        // Sides: 0 = disabled, 1 = up, 2 = down, 3 = left, 4 = right
        int side = p.side(param);
        HashSet<String> path = new HashSet<>();
        for (; side >= 0 && side <= 4; side = ((FlowPiece) p).redirect(side)) {
            if (side == 0) return null;
            // For example, a piece at (2,2) with side 4 looks at (3,2); side 1 looks at (2,1).
            int x = p.x + (side == 3 ? -1 : side == 4 ? 1 : 0);
            int y = p.y + (side == 1 ? -1 : side == 2 ? 1 : 0);
            if (x < 0 || y < 0 || x >= SpellDocument.GRID_SIZE || y >= SpellDocument.GRID_SIZE) return null;
            p = grid[x][y];

            if (!(p instanceof FlowPiece && ((FlowPiece) p).redirects())) return p;
            // Keying on the cell and the entering side lets a connector be crossed from different
            // directions, but it throws if the same crossing repeats.
            if (!path.add(x + "," + y + "," + side))
                throw new SpellRuntimeException("Circular connector arrows");
            // A connector's own arrows must also pass the side rules before its redirect is
            // followed.
            checkSides(p);
        }
        throw new SpellRuntimeException("Invalid arrow at " + (p.x + 1) + "," + (p.y + 1));
    }

    /**
     * Scans row by row, so root pieces are visited from the top-left. The marks array is shared,
     * so a piece reached from several roots is checked and added only once.
     */
    private void validate() throws SpellRuntimeException {
        boolean trick = false;
        byte[][] marks = new byte[SpellDocument.GRID_SIZE][SpellDocument.GRID_SIZE];
        for (int y = 0; y < SpellDocument.GRID_SIZE; y++)
            for (int x = 0; x < SpellDocument.GRID_SIZE; x++) {
                SpellPiece p = grid[x][y];
                if (p != null && p.key.equals("error_suppressor")) errorsSuppressed = true;
                if (p != null && p.key.equals("error_catch")) {
                    visit(p, marks);
                    SpellPiece target = neighbour(p, p.params.get("psi.spellparam.target"));
                    SpellPiece fallback = neighbour(p, p.params.get("psi.spellparam.fallback"));
                    // The fallback's result type must fit wherever the target's result is used.
                    if (!target.getEvaluationType().isAssignableFrom(fallback.getEvaluationType()))
                        throw new SpellRuntimeException("Fallback has wrong type");
                    // put returns the earlier fallback, so a second catcher on the same target is
                    // rejected.
                    if (errorFallbacks.put(target, fallback) != null)
                        throw new SpellRuntimeException("Multiple error catchers for one piece");
                }
                if (p != null && p.isTrick()) {
                    visit(p, marks);
                    trick = true;
                }
            }
        if (!trick) throw new SpellRuntimeException("A spell needs at least one trick");
    }

    // Depth-first walk; marks: 1 = in progress, 2 = done
    private void visit(SpellPiece p, byte[][] marks) throws SpellRuntimeException {
        // A mark of 1 means the piece is still on the current path, so reaching it again closes a
        // loop.
        if (marks[p.x][p.y] == 1)
            throw new SpellRuntimeException("Circular arrows at " + (p.x + 1) + "," + (p.y + 1));
        if (marks[p.x][p.y] == 2) return;
        marks[p.x][p.y] = 1;
        checkSides(p);
        for (SpellParam<?> param : p.params.values()) {
            SpellPiece input = neighbour(p, param);
            // An optional parameter whose arrow is switched off is skipped and not walked.
            if (input == null && param.canDisable && p.side(param) == 0) continue;
            if (input == null)
                throw new SpellRuntimeException("Missing " + param.name + " at " + (p.x + 1) + "," + (p.y + 1));
            if (!param.getRequiredType().isAssignableFrom(input.getEvaluationType()))
                throw new SpellRuntimeException("Wrong input type for " + param.name);
            if (param.constant && !input.isConstant())
                throw new SpellRuntimeException("Constant required for " + param.name);
            visit(input, marks);
        }
        // Constant pieces run now with a null context, so their errors show up while the spell is
        // built.
        if (p.isConstant()) p.execute(null);
        marks[p.x][p.y] = 2;
        // Appending after every input is visited gives actions its dependency order.
        actions.add(p);
    }

    /**
     * Each arrow must be 0..4. Side 0 is allowed only for parameters that can be disabled, and no
     * two parameters may point the same way.
     */
    private void checkSides(SpellPiece p) throws SpellRuntimeException {
        boolean[] used = new boolean[5];
        for (SpellParam<?> param : p.params.values()) {
            int side = p.side(param);
            if (side < 0 || side > 4)
                throw new SpellRuntimeException("Invalid arrow");
            if (side == 0) {
                if (!param.canDisable)
                    throw new SpellRuntimeException("Missing " + param.name);
                continue;
            }
            if (used[side]) throw new SpellRuntimeException("Two parameters cannot use the same side");
            used[side] = true;
        }
    }

    public int cost() throws SpellRuntimeException {
        return compiledCost;
    }

    /**
     * Sums in a long so that a total above Integer.MAX_VALUE is caught rather than wrapping.
     */
    private int calculateCost() throws SpellRuntimeException {
        long total = 0;
        boolean firstMotion = true;
        for (SpellPiece p : actions) {
            int cost = p.getCost();
            // The first add-motion trick gets a discount
            if (p.key.equals("trick_add_motion") && firstMotion) {
                // For example, a first add-motion cost of 5 becomes 2, and a cost of 2 becomes
                // max(1, -1) = 1. Later ones pay in full.
                cost = Math.max(1, cost - 3);
                firstMotion = false;
            }
            total += cost;
        }
        if (total > Integer.MAX_VALUE) throw new SpellRuntimeException("Spell cost overflow");
        return (int) total;
    }
}
