// Stand-in for Minecraft 1.7.10 (host stub): a packet sent to a client.
package net.minecraft.network;

public abstract class Packet {
}
