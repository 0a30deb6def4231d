// Stand-in for Minecraft 1.7.10 (host stub): the server side of a player's connection; sent packets are kept for the host to read.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

public class NetHandlerPlayServer {
    public final EntityPlayerMP field_147369_b;
    public final List<Packet> sent = new ArrayList<Packet>();

    public NetHandlerPlayServer(EntityPlayerMP player) {
        field_147369_b = player;
    }

    /** A tile's description also reaches the tile at the same place in the client world of the player with this id. */
    public void func_147359_a(Packet packet) {
        sent.add(packet);
        Minecraft mc = Minecraft.func_71410_x();
        if (!(packet instanceof S35PacketUpdateTileEntity) || mc.field_71441_e == null || mc.field_71439_g == null || !mc.field_71439_g.func_110124_au().equals(field_147369_b.func_110124_au())) return;
        S35PacketUpdateTileEntity update = (S35PacketUpdateTileEntity) packet;
        TileEntity tile = mc.field_71441_e.func_147438_o(update.x, update.y, update.z);
        if (tile != null) tile.onDataPacket(null, update);
    }

    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        field_147369_b.func_70107_b(x, y, z);
        field_147369_b.field_70177_z = yaw;
        field_147369_b.field_70125_A = pitch;
    }
}
