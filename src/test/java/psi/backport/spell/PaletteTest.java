/*
 * Checks that every key in the palette key sets builds a piece alone and compiles inside a spell.
 * For each key the piece sits at 44, each declared param is wired from a one-cell source of its
 * required type, a debug is added for non-tricks, then the spell is built and its stats computed.
 * Failures are collected per key so one run reports them all.
 */
package psi.backport.spell;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import host.HostStart;
import net.minecraft.entity.Entity;
import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellPiece;
import psi.backport.api.spell.wrapper.EntityListWrapper;
import psi.backport.math.Vector3;

class PaletteTest {
    @Test
    void everyPaletteKeyBuildsAloneAndCompilesWithItsInputsWired() throws Exception {
        HostStart.load();
        Set<String> palette = new LinkedHashSet<String>();
        // The LinkedHashSet drops keys listed in two sets and keeps the listing order.
        for (Set<String> keys : List.of(BuiltinPiece.KEYS, OperatorRegistry.TYPES.keySet(), WorldPiece.KEYS, new LinkedHashSet<String>(InfusionPiece.KEYS),
                new LinkedHashSet<String>(FlowPiece.KEYS), InteractionPiece.KEYS, StatePiece.KEYS, MovementPiece.KEYS, EntityRayPiece.KEYS, BlockTrickPiece.KEYS,
                AdvancedPiece.KEYS, ErrorPiece.KEYS, VisualPiece.KEYS)) palette.addAll(keys);
        List<String> failures = new ArrayList<String>();
        for (String key : palette) {
            SpellPiece alone = Grid.make(key);
            assertNotNull(alone, key);
            // Each param on its own side (up, left, down, right), fed by a one-cell source of its type.
            List<String> cells = new ArrayList<String>();
            StringBuilder piece = new StringBuilder("44 " + key);
            String[] sides = {"U", "L", "D", "R"}, at = {"43", "34", "45", "54"};
            int i = 0;
            for (SpellParam<?> param : alone.params.values()) {
                Class<?> type = param.getRequiredType();
                // Only the first param of trick_switch_target_slot is wired.
                if (key.equals("trick_switch_target_slot") && i == 1) break;
                piece.append(" ").append(param.name.substring(15)).append(":").append(sides[i]);
                cells.add(at[i++] + " " + (type == Vector3.class ? "selector_ruler_vector" : type == Entity.class ? "selector_caster"
                        : type == EntityListWrapper.class ? "selector_nearby_players" : "1"));
            }
            cells.add(key.equals("constant_number") ? "44 3" : piece.toString());
            // The debug takes the next free side and points back at 44: with one param wired it
            // sits at 34 reading R; with all four sides taken it goes to 00 and reads the number
            // at 10.
            if (!alone.isTrick()) cells.add(i < 4 ? at[i] + " trick_debug target:" + "DRUL".charAt(i) : "00 trick_debug target:R");
            cells.add("10 1");
            try {
                Spell spell = new Spell(Grid.doc(cells.toArray(new String[0])));
                // The cell at 44 must compile to the same class the palette builds alone.
                assertSame(alone.getClass(), spell.grid[4][4].getClass(), key);
                spell.stat(0);
            } catch (Exception e) {
                failures.add(key + ": " + e);
            }
        }
        assertEquals(new ArrayList<String>(), failures);
    }
}
