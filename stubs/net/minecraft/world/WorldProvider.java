// Stand-in for Minecraft 1.7.10 (host stub): the kind of a world: whether it is the nether.
package net.minecraft.world;

public class WorldProvider {
    public boolean field_76575_d;
}
