// Stand-in for Minecraft 1.7.10 (host stub): something thrown or shot.
package net.minecraft.entity;

public interface IProjectile {
}
