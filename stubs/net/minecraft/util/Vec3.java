// Stand-in for Minecraft 1.7.10 (host stub): an immutable-by-use 3D vector.
package net.minecraft.util;

public class Vec3 {
    public double field_72450_a, field_72448_b, field_72449_c;

    protected Vec3(double x, double y, double z) {
        field_72450_a = x;
        field_72448_b = y;
        field_72449_c = z;
    }

    public static Vec3 func_72443_a(double x, double y, double z) {
        return new Vec3(x, y, z);
    }

    public Vec3 func_72441_c(double x, double y, double z) {
        return new Vec3(field_72450_a + x, field_72448_b + y, field_72449_c + z);
    }

    public double func_72433_c() {
        return Math.sqrt(field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c);
    }

    /** A vector shorter than 1e-4 normalizes to zero. */
    public Vec3 func_72432_b() {
        double length = func_72433_c();
        return length < 1.0E-4 ? new Vec3(0, 0, 0) : new Vec3(field_72450_a / length, field_72448_b / length, field_72449_c / length);
    }

    public double func_72436_e(Vec3 v) {
        double dx = v.field_72450_a - field_72450_a, dy = v.field_72448_b - field_72448_b, dz = v.field_72449_c - field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_72438_d(Vec3 v) {
        return Math.sqrt(func_72436_e(v));
    }

    @Override
    public String toString() {
        return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")";
    }
}
