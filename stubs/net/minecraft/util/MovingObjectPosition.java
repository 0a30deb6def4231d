// Stand-in for Minecraft 1.7.10 (host stub): the result of a ray trace: a block face or an entity.
package net.minecraft.util;

public class MovingObjectPosition {
    public enum MovingObjectType { MISS, BLOCK, ENTITY }

    public MovingObjectType field_72313_a;
    public int field_72311_b, field_72312_c, field_72309_d;
    public int field_72310_e;
    public Vec3 field_72307_f;

    public MovingObjectPosition(int x, int y, int z, int side, Vec3 hit) {
        field_72313_a = MovingObjectType.BLOCK;
        field_72311_b = x;
        field_72312_c = y;
        field_72309_d = z;
        field_72310_e = side;
        field_72307_f = hit;
    }
}
