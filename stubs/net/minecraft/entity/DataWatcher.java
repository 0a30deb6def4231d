// Stand-in for Minecraft 1.7.10 (host stub): values kept in numbered slots of an entity.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

public class DataWatcher {
    private final Map<Integer, Object> values = new HashMap<Integer, Object>();

    /**
     * Accepts ids over 31 and any value type here, unlike Minecraft, which throws for either.
     */
    public void func_75682_a(int id, Object value) {
        if (values.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id);
        values.put(id, value);
    }

    public void func_75692_b(int id, Object value) {
        if (!values.containsKey(id)) throw new IllegalArgumentException("No slot " + id);
        values.put(id, value);
    }

    public int func_75679_c(int id) {
        return (Integer) values.get(id);
    }

    public float func_111145_d(int id) {
        return (Float) values.get(id);
    }
}
