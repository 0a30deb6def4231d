// Stand-in for Minecraft 1.7.10 (host stub): one value tag (byte, int, long, float, double or string).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class NBTPrimitive extends NBTBase {
    final Object value;

    NBTPrimitive(Object value) {
        this.value = value;
    }

    @Override
    public byte func_74732_a() {
        return (byte) (value instanceof Byte ? 1 : value instanceof Integer ? 3 : value instanceof Long ? 4 : value instanceof Float ? 5 : value instanceof Double ? 6 : 8);
    }

    @Override
    public NBTBase func_74737_b() {
        // Returns the same object; Minecraft's copy builds a new tag.
        return this;
    }

    @Override
    void write(DataOutput out) throws IOException {
        switch (func_74732_a()) {
            case 1: out.writeByte((Byte) value); break;
            case 3: out.writeInt((Integer) value); break;
            case 4: out.writeLong((Long) value); break;
            case 5: out.writeFloat((Float) value); break;
            case 6: out.writeDouble((Double) value); break;
            default: out.writeUTF((String) value);
        }
    }

    static NBTPrimitive read(byte type, DataInput in) throws IOException {
        switch (type) {
            case 1: return new NBTPrimitive(in.readByte());
            case 3: return new NBTPrimitive(in.readInt());
            case 4: return new NBTPrimitive(in.readLong());
            case 5: return new NBTPrimitive(in.readFloat());
            case 6: return new NBTPrimitive(in.readDouble());
            case 8: return new NBTPrimitive(in.readUTF());
            // Shorts and arrays (types 2, 7 and 11) are not read here, though Minecraft has tags
            // for them.
            default: throw new IOException("Unknown tag type " + type);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTPrimitive && value.equals(((NBTPrimitive) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
