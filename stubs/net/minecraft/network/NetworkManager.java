// Stand-in for Minecraft 1.7.10 (host stub): a connection; nothing here reads it.
package net.minecraft.network;

public class NetworkManager {
}
