// Stand-in for Minecraft 1.7.10 (host stub): the server side of a player's connection; sent packets are kept for the host to read.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer {
    public final EntityPlayerMP field_147369_b;
    public final List<Packet> sent = new ArrayList<Packet>();

    public NetHandlerPlayServer(EntityPlayerMP player) {
        field_147369_b = player;
    }

    public void func_147359_a(Packet packet) {
        sent.add(packet);
    }

    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        field_147369_b.func_70107_b(x, y, z);
        field_147369_b.field_70177_z = yaw;
        field_147369_b.field_70125_A = pitch;
    }
}
