/*
 * Memoises compiled Spell objects by their source compound, compiling through SpellDocument.read
 * and the Spell constructor only on a miss. Every method locks the class. That lock also covers
 * the reordering an access-ordered LinkedHashMap does on each get, so even reads need it.
 */
package psi.backport.spell;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellRuntimeException;

public final class SpellCache {
    // Access-ordered map that evicts the least recently used entry beyond 128 compiled spells
    private static final Map<NBTTagCompound, Spell> CACHE = new LinkedHashMap<NBTTagCompound, Spell>(128, .75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<NBTTagCompound, Spell> entry) {
            return size() > 128;
        }
    };

    public static synchronized Spell get(NBTTagCompound data) throws SpellRuntimeException {
        Spell cached = CACHE.get(data);
        if (cached != null) return cached;
        // The entry is keyed by the func_74737_b result, not by data itself. A compile failure
        // propagates before anything is put, so a failing input is compiled again on every call.
        NBTTagCompound snapshot = (NBTTagCompound) data.func_74737_b();
        Spell compiled = new Spell(SpellDocument.read(snapshot));
        CACHE.put(snapshot, compiled);
        return compiled;
    }

    public static synchronized void clear() {
        CACHE.clear();
    }

    public static synchronized int size() {
        return CACHE.size();
    }

    private SpellCache() {}
}
