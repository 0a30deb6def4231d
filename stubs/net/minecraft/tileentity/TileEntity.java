// Stand-in for Minecraft 1.7.10 (host stub): data kept at a block position.
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.world.World;

public class TileEntity {
    private static final Map<Class<?>, String> IDS = new HashMap<Class<?>, String>();
    protected World field_145850_b;
    public int field_145851_c, field_145848_d, field_145849_e;

    public static void func_145826_a(Class<? extends TileEntity> type, String id) {
        // Replaces an earlier mapping; Minecraft throws on a duplicate id.
        IDS.put(type, id);
    }

    public World func_145831_w() { return field_145850_b; }
    public void func_145834_a(World world) { field_145850_b = world; }
    /**
     * Does nothing here; in Minecraft this flags the chunk for saving.
     */
    public void func_70296_d() {}
    public boolean canUpdate() { return true; }
    public void func_145845_h() {}
    public Packet func_145844_m() { return null; }
    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet) {}

    public void func_145839_a(NBTTagCompound tag) {
        field_145851_c = tag.func_74762_e("x");
        field_145848_d = tag.func_74762_e("y");
        field_145849_e = tag.func_74762_e("z");
    }

    public void func_145841_b(NBTTagCompound tag) {
        String id = IDS.get(getClass());
        if (id == null) throw new IllegalStateException(getClass() + " is not registered");
        tag.func_74778_a("id", id);
        tag.func_74768_a("x", field_145851_c);
        tag.func_74768_a("y", field_145848_d);
        tag.func_74768_a("z", field_145849_e);
    }
}
