// Stand-in for Minecraft 1.7.10 (host stub): an axis-aligned box.
package net.minecraft.util;

public class AxisAlignedBB {
    public double field_72340_a, field_72338_b, field_72339_c, field_72336_d, field_72337_e, field_72334_f;

    protected AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        field_72340_a = minX;
        field_72338_b = minY;
        field_72339_c = minZ;
        field_72336_d = maxX;
        field_72337_e = maxY;
        field_72334_f = maxZ;
    }

    public static AxisAlignedBB func_72330_a(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public AxisAlignedBB func_72314_b(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a - x, field_72338_b - y, field_72339_c - z, field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    public boolean func_72326_a(AxisAlignedBB o) {
        return o.field_72336_d > field_72340_a && o.field_72340_a < field_72336_d && o.field_72337_e > field_72338_b && o.field_72338_b < field_72337_e && o.field_72334_f > field_72339_c && o.field_72339_c < field_72334_f;
    }

    public boolean func_72318_a(Vec3 v) {
        return v.field_72450_a > field_72340_a && v.field_72450_a < field_72336_d && v.field_72448_b > field_72338_b && v.field_72448_b < field_72337_e && v.field_72449_c > field_72339_c && v.field_72449_c < field_72334_f;
    }

    /** Where the segment from start to end first enters the box, or null when it misses. */
    public MovingObjectPosition func_72327_a(Vec3 start, Vec3 end) {
        double[] min = {field_72340_a, field_72338_b, field_72339_c}, max = {field_72336_d, field_72337_e, field_72334_f};
        double[] s = {start.field_72450_a, start.field_72448_b, start.field_72449_c}, e = {end.field_72450_a, end.field_72448_b, end.field_72449_c};
        double best = Double.MAX_VALUE;
        int side = -1;
        for (int axis = 0; axis < 3; axis++) {
            double d = e[axis] - s[axis];
            // Only an exactly zero span is skipped; Minecraft also skips spans whose square is
            // under about 1e-7.
            if (d == 0) continue;
            for (int face = 0; face < 2; face++) {
                double t = ((face == 0 ? min : max)[axis] - s[axis]) / d;
                if (t < 0 || t > 1 || t >= best) continue;
                boolean inside = true;
                for (int other = 0; other < 3; other++) {
                    if (other == axis) continue;
                    double p = s[other] + (e[other] - s[other]) * t;
                    if (p < min[other] || p > max[other]) inside = false;
                }
                if (inside) {
                    best = t;
                    side = axis == 1 ? face : axis == 2 ? 2 + face : 4 + face;
                }
            }
        }
        if (side < 0) return null;
        Vec3 hit = Vec3.func_72443_a(s[0] + (e[0] - s[0]) * best, s[1] + (e[1] - s[1]) * best, s[2] + (e[2] - s[2]) * best);
        return new MovingObjectPosition(0, 0, 0, side, hit);
    }
}
