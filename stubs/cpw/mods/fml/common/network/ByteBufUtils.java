// Stand-in for FML (host stub): string and tag encoding on a byte buffer.
package cpw.mods.fml.common.network;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;

public class ByteBufUtils {
    /**
     * The length goes first as a fixed four-byte int with no size limit, where FML writes a short
     * varint and refuses strings over 32767 bytes.
     */
    public static void writeUTF8String(ByteBuf to, String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        to.writeInt(bytes.length);
        to.writeBytes(bytes);
    }

    public static String readUTF8String(ByteBuf from) {
        byte[] bytes = new byte[from.readInt()];
        from.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A null tag is written as a single 0 byte. */
    public static void writeTag(ByteBuf to, NBTTagCompound tag) {
        try (ByteBufOutputStream out = new ByteBufOutputStream(to)) {
            if (tag == null) out.writeByte(0);
            else NBTBase.writeRoot(tag, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static NBTTagCompound readTag(ByteBuf from) {
        try (ByteBufInputStream in = new ByteBufInputStream(from)) {
            return NBTBase.readRoot(in);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
