// Stand-in for Minecraft 1.7.10 (host stub): base of the NBT tags, with a plain binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase {
    public abstract byte func_74732_a();

    public abstract NBTBase func_74737_b();

    abstract void write(DataOutput out) throws IOException;

    /** Values are kept as tags of their own type; plain Java values are wrapped by the compound. */
    static NBTBase read(byte type, DataInput in) throws IOException {
        switch (type) {
            case 9: { NBTTagList list = new NBTTagList(); int n = in.readInt(); for (int i = 0; i < n; i++) list.func_74742_a(read(in.readByte(), in)); return list; }
            case 10: { NBTTagCompound tag = new NBTTagCompound(); byte t; while ((t = in.readByte()) != 0) { String key = in.readUTF(); tag.func_74782_a(key, read(t, in)); } return tag; }
            default: return NBTPrimitive.read(type, in);
        }
    }

    /** Writes a compound with its type byte first, as ByteBufUtils.writeTag does. */
    public static void writeRoot(NBTTagCompound tag, DataOutput out) throws IOException {
        out.writeByte(10);
        tag.write(out);
    }

    public static NBTTagCompound readRoot(DataInput in) throws IOException {
        byte type = in.readByte();
        return type == 10 ? (NBTTagCompound) read(type, in) : null;
    }
}
