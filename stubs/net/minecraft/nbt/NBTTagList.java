// Stand-in for Minecraft 1.7.10 (host stub): an ordered list of tags.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> list = new ArrayList<NBTBase>();

    @Override
    public byte func_74732_a() {
        return 9;
    }

    /**
     * Any type is accepted; Minecraft drops a tag whose type differs from the list's.
     */
    public void func_74742_a(NBTBase tag) {
        list.add(tag);
    }

    public int func_74745_c() {
        return list.size();
    }

    public NBTTagCompound func_150305_b(int index) {
        NBTBase tag = index >= 0 && index < list.size() ? list.get(index) : null;
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    @Override
    public NBTBase func_74737_b() {
        NBTTagList copy = new NBTTagList();
        for (NBTBase tag : list) copy.list.add(tag.func_74737_b());
        return copy;
    }

    @Override
    void write(DataOutput out) throws IOException {
        // Minecraft instead writes one element type before the count.
        out.writeInt(list.size());
        for (NBTBase tag : list) {
            out.writeByte(tag.func_74732_a());
            tag.write(out);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagList && list.equals(((NBTTagList) o).list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
