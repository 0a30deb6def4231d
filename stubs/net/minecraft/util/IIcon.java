// Stand-in for Minecraft 1.7.10 (host stub): a texture region.
package net.minecraft.util;

public interface IIcon {
    double func_94214_a(double u);

    double func_94207_b(double v);
}
