// Stand-in for Minecraft 1.7.10 (host stub): a named-tag map with deep copy and content equality.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> map = new LinkedHashMap<String, NBTBase>();

    @Override
    public byte func_74732_a() {
        return 10;
    }

    public boolean func_74764_b(String key) {
        return map.containsKey(key);
    }

    /**
     * Matches the exact type only; Minecraft also lets type 99 match any numeric tag.
     */
    public boolean func_150297_b(String key, int type) {
        NBTBase tag = map.get(key);
        return tag != null && tag.func_74732_a() == type;
    }

    public void func_74782_a(String key, NBTBase tag) {
        map.put(key, tag);
    }

    public void func_82580_o(String key) {
        map.remove(key);
    }

    /** The live child compound, or a new unattached one when the key holds none. */
    public NBTTagCompound func_74775_l(String key) {
        NBTBase tag = map.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    /**
     * The type argument is ignored; Minecraft gives a new empty list when a non-empty stored list
     * holds another type.
     */
    public NBTTagList func_150295_c(String key, int type) {
        NBTBase tag = map.get(key);
        return tag instanceof NBTTagList ? (NBTTagList) tag : new NBTTagList();
    }

    private Object value(String key) {
        NBTBase tag = map.get(key);
        return tag instanceof NBTPrimitive ? ((NBTPrimitive) tag).value : null;
    }

    private Number number(String key) {
        Object v = value(key);
        return v instanceof Number ? (Number) v : 0;
    }

    public void func_74774_a(String key, byte v) { map.put(key, new NBTPrimitive(v)); }
    public void func_74768_a(String key, int v) { map.put(key, new NBTPrimitive(v)); }
    public void func_74772_a(String key, long v) { map.put(key, new NBTPrimitive(v)); }
    public void func_74776_a(String key, float v) { map.put(key, new NBTPrimitive(v)); }
    public void func_74780_a(String key, double v) { map.put(key, new NBTPrimitive(v)); }
    public void func_74778_a(String key, String v) { map.put(key, new NBTPrimitive(v)); }
    public void func_74757_a(String key, boolean v) { func_74774_a(key, (byte) (v ? 1 : 0)); }

    public byte func_74771_c(String key) { return number(key).byteValue(); }
    public int func_74762_e(String key) { return number(key).intValue(); }
    public long func_74763_f(String key) { return number(key).longValue(); }
    public float func_74760_g(String key) { return number(key).floatValue(); }
    public double func_74769_h(String key) { return number(key).doubleValue(); }
    public boolean func_74767_n(String key) { return func_74771_c(key) != 0; }

    public String func_74779_i(String key) {
        Object v = value(key);
        return v instanceof String ? (String) v : "";
    }

    @Override
    public NBTBase func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : map.entrySet()) copy.map.put(e.getKey(), e.getValue().func_74737_b());
        return copy;
    }

    @Override
    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> e : map.entrySet()) {
            out.writeByte(e.getValue().func_74732_a());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagCompound && map.equals(((NBTTagCompound) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
