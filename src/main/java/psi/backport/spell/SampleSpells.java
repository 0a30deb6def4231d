/*
 * Builds small example spells as SpellDocument grids from hand-made piece compounds: piece writes
 * a key and integer parameters, number wraps a constant, and debug and jump place these on cells
 * of the 9x9 grid.
 */
package psi.backport.spell;

import net.minecraft.nbt.NBTTagCompound;

public final class SampleSpells {
    public static NBTTagCompound piece(String key, String... params) {
        NBTTagCompound result = new NBTTagCompound(), p = new NBTTagCompound();
        result.func_74778_a("key", "_" + key);
        // params are given as alternating name/value pairs
        for (int i = 0; i < params.length; i += 2) p.func_74768_a("_" + params[i], Integer.parseInt(params[i + 1]));
        result.func_74782_a("params", p);
        return result;
    }

    public static NBTTagCompound number(double value) {
        NBTTagCompound p = piece("constant_number");
        // The value is stored as text from Double.toString, so number(42) writes "42.0".
        p.func_74778_a("constantValue", Double.toString(value));
        return p;
    }

    public static SpellDocument debug() {
        SpellDocument spell = new SpellDocument("Hello Psi");
        spell.setPiece(4, 4, piece("trick_debug", "target", "1"));
        spell.setPiece(4, 3, number(42));
        return spell;
    }

    public static SpellDocument jump() {
        SpellDocument spell = new SpellDocument("Jump");
        spell.setPiece(4, 4, piece("trick_add_motion", "target", "3", "direction", "1", "speed", "4"));
        spell.setPiece(3, 4, piece("selector_caster"));
        spell.setPiece(4, 3, piece("operator_vector_construct", "y", "1"));
        spell.setPiece(4, 2, number(1));
        spell.setPiece(5, 4, number(2));
        return spell;
    }
}
