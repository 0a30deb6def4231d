// Stand-in for Minecraft 1.7.10 (host stub): an entity with position, motion, rotation, size and saved data.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.block.material.Material;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public abstract class Entity {
    private static int nextId;
    public World field_70170_p;
    public double field_70165_t, field_70163_u, field_70161_v;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float field_70177_z, field_70125_A;
    public float field_70130_N = 0.6F, field_70131_O = 1.8F;
    public float field_70143_R;
    public boolean field_70128_L, field_70133_I;
    public int field_70173_aa;
    public int field_71093_bK;
    public Entity field_70154_o;
    public AxisAlignedBB field_70121_D;
    public DataWatcher field_70180_af = new DataWatcher();
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private NBTTagCompound customData;
    private int fire;
    private boolean sneaking;

    /**
     * No data slots exist before the subclass's init here, unlike Minecraft, which first registers
     * slots 0 and 1 for its flags and air.
     */
    public Entity(World world) {
        field_70170_p = world;
        func_70107_b(0, 0, 0);
        func_70088_a();
    }

    protected abstract void func_70088_a();

    protected abstract void func_70014_b(NBTTagCompound tag);

    protected abstract void func_70037_a(NBTTagCompound tag);

    public void func_70105_a(float width, float height) {
        field_70130_N = width;
        field_70131_O = height;
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
    }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        float half = field_70130_N / 2;
        field_70121_D = AxisAlignedBB.func_72330_a(x - half, y, z - half, x + half, y + field_70131_O, z + half);
    }

    /**
     * Only counts ticks and burns down fire here, with none of the fire damage, water, lava or
     * portal handling that Minecraft's update runs.
     */
    public void func_70071_h_() {
        field_70173_aa++;
        if (fire > 0) fire--;
    }

    /** The unit vector of the entity's yaw and pitch. */
    public Vec3 func_70040_Z() {
        double yaw = Math.toRadians(field_70177_z), pitch = Math.toRadians(field_70125_A);
        return Vec3.func_72443_a(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void func_70106_y() { field_70128_L = true; }
    public UUID func_110124_au() { return uuid; }
    public int func_145782_y() { return id; }
    public float func_70047_e() { return field_70131_O * 0.85F; }
    public boolean func_70093_af() { return sneaking; }
    public void func_70095_a(boolean sneaking) { this.sneaking = sneaking; }
    public boolean func_70027_ad() { return fire > 0; }
    public void func_70015_d(int seconds) { fire = Math.max(fire, seconds * 20); }
    public boolean func_70067_L() { return false; }
    public float func_70111_Y() { return 0.1F; }
    public boolean func_70115_ae() { return field_70154_o != null; }
    public boolean func_70097_a(DamageSource source, float amount) { return false; }

    /**
     * Tests only the block at the position, unlike Minecraft, which returns a flag its update sets
     * from the bounding box.
     */
    public boolean func_70090_H() {
        return field_70170_p.func_147439_a((int) Math.floor(field_70165_t), (int) Math.floor(field_70163_u), (int) Math.floor(field_70161_v)).func_149688_o() == Material.field_151586_h;
    }

    public void func_70024_g(double x, double y, double z) {
        field_70159_w += x;
        field_70181_x += y;
        field_70179_y += z;
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_70068_e(Entity other) {
        return func_70092_e(other.field_70165_t, other.field_70163_u, other.field_70161_v);
    }

    public NBTTagCompound getEntityData() {
        if (customData == null) customData = new NBTTagCompound();
        return customData;
    }

    /**
     * Uses its own keys, unlike Minecraft, which saves position, motion and rotation as lists and
     * the UUID as two longs, along with fire, air and dimension.
     */
    public void func_70109_d(NBTTagCompound tag) {
        tag.func_74780_a("PosX", field_70165_t);
        tag.func_74780_a("PosY", field_70163_u);
        tag.func_74780_a("PosZ", field_70161_v);
        tag.func_74780_a("MotionX", field_70159_w);
        tag.func_74780_a("MotionY", field_70181_x);
        tag.func_74780_a("MotionZ", field_70179_y);
        tag.func_74776_a("Yaw", field_70177_z);
        tag.func_74776_a("Pitch", field_70125_A);
        tag.func_74778_a("UUID", uuid.toString());
        if (customData != null) tag.func_74782_a("ForgeData", customData.func_74737_b());
        func_70014_b(tag);
    }

    public void func_70020_e(NBTTagCompound tag) {
        func_70107_b(tag.func_74769_h("PosX"), tag.func_74769_h("PosY"), tag.func_74769_h("PosZ"));
        field_70159_w = tag.func_74769_h("MotionX");
        field_70181_x = tag.func_74769_h("MotionY");
        field_70179_y = tag.func_74769_h("MotionZ");
        field_70177_z = tag.func_74760_g("Yaw");
        field_70125_A = tag.func_74760_g("Pitch");
        if (tag.func_74764_b("UUID")) uuid = UUID.fromString(tag.func_74779_i("UUID"));
        if (tag.func_74764_b("ForgeData")) customData = (NBTTagCompound) tag.func_74775_l("ForgeData").func_74737_b();
        func_70037_a(tag);
    }
}
