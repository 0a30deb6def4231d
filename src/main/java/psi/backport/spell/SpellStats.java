/*
 * Derives a spell's five resource stats and checks them against a CAD. compute walks spell.actions
 * once and reads each piece's SpellMetadata stats. It raises complexity and projection to a floor
 * of 1 for most pieces and overrides potency for known trick keys. It then adds cost from the
 * Spell and bandwidth from the grid area the actions span. validate compares what spell.stat
 * reports with CADData limits, indexed in the same order compute returns them.
 */
package psi.backport.spell;

import net.minecraft.item.ItemStack;

import psi.backport.api.spell.EnumSpellStat;
import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellMetadata;
import psi.backport.api.spell.SpellPiece;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.forge.CADData;

public final class SpellStats {
    private SpellStats() {}

    // Returns complexity, potency, cost, projection and bandwidth, in that order
    public static int[] compute(Spell spell) throws SpellRuntimeException {
        int[] result = new int[5];
        // The bounds start inverted so that the first action sets all four.
        int minX = SpellDocument.GRID_SIZE, minY = SpellDocument.GRID_SIZE, maxX = -1, maxY = -1;
        for (SpellPiece p : spell.actions) {
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
            SpellMetadata meta = new SpellMetadata();
            p.addToMetadata(meta);
            // Free pieces get no complexity or projection floor, though stats from their metadata
            // still count.
            boolean free = p.key.equals("trick_debug") || p.key.equals("trick_debug_spamless") || p.key.equals("trick_break_loop");
            // Example: a non-constant operator with metadata complexity 0 counts 1, while a
            // constant piece counts 0 unless its key is constant_wrapper.
            int complexity = Math.max(meta.getStat(EnumSpellStat.COMPLEXITY), !free && (!p.isConstant() || p.key.equals("constant_wrapper")) ? 1 : 0);
            int projection = Math.max(meta.getStat(EnumSpellStat.PROJECTION), p.isTrick() && !free && !p.key.equals("trick_delay") && !p.key.equals("trick_die") && !p.key.equals("trick_save_vector") && !p.key.equals("trick_switch_target_slot") ? 1 : 0);
            int potency = meta.getStat(EnumSpellStat.POTENCY);
            // Listed keys replace the metadata potency with a fixed value or one computed from
            // their parameters. For example, trick_add_motion with speed -3 gives |-3| × 50 = 150.
            switch (p.key) {
                case "trick_add_motion":
                    potency = checked(Math.abs(constant(p, "speed")) * 50);
                    break;
                case "trick_ignite":
                    potency = checked(constant(p, "time") * 40);
                    break;
                case "trick_explode":
                    potency = checked(constant(p, "power") * 70);
                    break;
                case "trick_infusion":
                    potency = 100;
                    break;
                case "trick_greater_infusion":
                case "trick_ebony_ivory":
                    potency = 250;
                    break;
                case "trick_delay":
                    potency = checked(constant(p, "time"));
                    break;
                case "trick_save_vector":
                    potency = checked(constant(p, "number") * 8);
                    break;
                case "selector_saved_vector":
                    potency = checked(constant(p, "number") * 6);
                    break;
                case "trick_blaze":
                case "trick_torrent":
                    potency = 20;
                    break;
                case "trick_smite":
                case "trick_overgrow":
                    potency = 100;
                    break;
                case "trick_smelt_item":
                    potency = 80;
                    break;
                case "trick_till":
                    potency = 10;
                    break;
            }
            // Sums are formed in long and passed through checked, so a total reaching
            // Integer.MAX_VALUE throws instead of wrapping.
            result[0] = checked((long) result[0] + complexity);
            result[1] = checked((long) result[1] + potency);
            result[3] = checked((long) result[3] + projection);
        }
        result[2] = spell.cost();
        // Side of the smallest square covering all actions: pieces spanning x 3..5 and y 2..4 give
        // max(3, 3) = 3.
        result[4] = Math.max(maxX - minX + 1, maxY - minY + 1);
        return result;
    }

    /**
     * A null evaluation counts as 0, and a result that is not a Number fails the cast with
     * ClassCastException.
     */
    private static double constant(SpellPiece p, String name) throws SpellRuntimeException {
        Object v = p.getParamEvaluation(p.params.get("psi.spellparam." + name));
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    /**
     * Rejects NaN, infinities and negatives as well as overflow, then truncates toward zero, so
     * 2.9 becomes 2. A negative time on trick_ignite therefore throws, while trick_add_motion
     * takes the absolute speed first.
     */
    private static int checked(double value) throws SpellRuntimeException {
        if (!Double.isFinite(value) || value < 0 || value >= Integer.MAX_VALUE) throw new SpellRuntimeException("Spell stat overflow");
        return (int) value;
    }

    public static void validate(Spell spell, ItemStack cad) throws SpellRuntimeException {
        String[] keys = {"complexity", "potency", "cost", "projection", "bandwidth"};
        // Cost is not limited by the CAD; -1 means the CAD has no limit for that stat
        for (int i = 0; i < keys.length; i++) if (i != 2) {
            int have = CADData.stat(cad, keys[i]), need = spell.stat(i);
            if (have != -1 && have < need)
                throw new SpellRuntimeException("CAD " + keys[i] + " too low: " + need + " needed, " + have + " available.");
        }
    }
}
