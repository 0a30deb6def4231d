// Stand-in for Minecraft 1.7.10 (host stub): marks hostile creatures.
package net.minecraft.entity.monster;

public interface IMob {
}
