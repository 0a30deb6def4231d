// Stand-in for Minecraft 1.7.10 (host stub): a map-backed world: blocks, metadata, tile entities, entities, players,
// scheduled block ticks and time. Sky light reaches a block with no opaque block above it.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

public class World implements IBlockAccess {
    public final boolean field_72995_K;
    public final List field_73010_i = new ArrayList();
    public final List field_72996_f = new ArrayList();
    public final List field_73007_j = new ArrayList();
    public final WorldProvider field_73011_w = new WorldProvider();
    public final Random field_73012_v = new Random();
    /** Sounds played, as "name@x,y,z", for the host to read. */
    public final List<String> sounds = new ArrayList<String>();
    private final Map<Long, Block> blocks = new HashMap<Long, Block>();
    private final Map<Long, Integer> metadata = new HashMap<Long, Integer>();
    private final Map<Long, TileEntity> tiles = new HashMap<Long, TileEntity>();
    private final List<Object[]> scheduled = new ArrayList<Object[]>();
    private long time;

    public World(boolean remote) {
        field_72995_K = remote;
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    /**
     * Any x and z count as present here; Minecraft also requires the chunk holding that column to
     * be loaded.
     */
    public boolean func_72899_e(int x, int y, int z) {
        return y >= 0 && y < 256;
    }

    @Override
    public Block func_147439_a(int x, int y, int z) {
        Block block = blocks.get(key(x, y, z));
        return block == null ? Blocks.field_150350_a : block;
    }

    @Override
    public int func_72805_g(int x, int y, int z) {
        Integer meta = metadata.get(key(x, y, z));
        return meta == null ? 0 : meta;
    }

    @Override
    public TileEntity func_147438_o(int x, int y, int z) {
        return tiles.get(key(x, y, z));
    }

    public boolean func_147437_c(int x, int y, int z) {
        return func_147439_a(x, y, z).isAir(this, x, y, z);
    }

    /** A changed block first gets its break callback; a block with a tile entity gets a new one. */
    public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
        // The flags are not read, so neighbours are never told and nothing is sent on, whereas in
        // Minecraft flag 1 notifies neighbours and flag 2 updates clients; the new block's added
        // callback is not called either.
        if (!func_72899_e(x, y, z)) return false;
        Block old = func_147439_a(x, y, z);
        if (old != block) old.func_149749_a(this, x, y, z, old, func_72805_g(x, y, z));
        long key = key(x, y, z);
        if (block == Blocks.field_150350_a) blocks.remove(key);
        else blocks.put(key, block);
        metadata.put(key, meta);
        if (block.hasTileEntity(meta) && func_147438_o(x, y, z) == null) func_147455_a(x, y, z, block.createTileEntity(this, meta));
        return true;
    }

    public boolean func_72921_c(int x, int y, int z, int meta, int flags) {
        metadata.put(key(x, y, z), meta);
        return true;
    }

    public boolean func_147468_f(int x, int y, int z) {
        return func_147465_d(x, y, z, Blocks.field_150350_a, 0, 3);
    }

    public void func_147455_a(int x, int y, int z, TileEntity tile) {
        tile.func_145834_a(this);
        tile.field_145851_c = x;
        tile.field_145848_d = y;
        tile.field_145849_e = z;
        tiles.put(key(x, y, z), tile);
    }

    public void func_147475_p(int x, int y, int z) {
        tiles.remove(key(x, y, z));
    }

    /**
     * Empty here, unlike Minecraft, where the block is marked to be sent to clients and redrawn.
     */
    public void func_147471_g(int x, int y, int z) {
    }

    /**
     * Empty here, so no neighbour gets its changed-neighbour callback, which Minecraft calls on
     * all six.
     */
    public void func_147459_d(int x, int y, int z, Block block) {
    }

    public void func_147464_a(int x, int y, int z, Block block, int delay) {
        scheduled.add(new Object[]{x, y, z, block, time + delay});
    }

    public boolean func_72962_a(EntityPlayer player, int x, int y, int z) {
        return true;
    }

    public long func_82737_E() {
        return time;
    }

    public int func_72957_l(int x, int y, int z) {
        int sky = 15;
        for (int above = y + 1; above < 256; above++) if (func_147439_a(x, above, z).func_149662_c()) sky = 0;
        return Math.max(sky, func_147439_a(x, y, z).getLightValue(this, x, y, z));
    }

    public boolean func_72838_d(Entity entity) {
        field_72996_f.add(entity);
        if (entity instanceof EntityPlayer) field_73010_i.add(entity);
        return true;
    }

    public void func_72900_e(Entity entity) {
        entity.func_70106_y();
        field_72996_f.remove(entity);
        field_73010_i.remove(entity);
    }

    public boolean func_72942_c(Entity entity) {
        field_73007_j.add(entity);
        return true;
    }

    public Entity func_73045_a(int id) {
        for (Object o : field_72996_f) if (((Entity) o).func_145782_y() == id) return (Entity) o;
        return null;
    }

    public List func_72872_a(Class type, AxisAlignedBB box) {
        List result = new ArrayList();
        for (Object o : field_72996_f) if (type.isInstance(o) && ((Entity) o).field_70121_D.func_72326_a(box)) result.add(o);
        return result;
    }

    public List func_72839_b(Entity except, AxisAlignedBB box) {
        List result = func_72872_a(Entity.class, box);
        result.remove(except);
        return result;
    }

    /** Removes breakable blocks within the power's radius and hurts living entities near it. */
    public void func_72885_a(Entity source, double x, double y, double z, float power, boolean flaming, boolean smoking) {
        // Much simpler than Minecraft's explosion: no rays or blast resistance, no drops or
        // knockback, and the flaming and smoking flags and the source are ignored; every living
        // entity in the box takes the same damage of power times two, whatever its distance.
        int r = (int) Math.ceil(power);
        for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            int bx = (int) Math.floor(x) + dx, by = (int) Math.floor(y) + dy, bz = (int) Math.floor(z) + dz;
            Block block = func_147439_a(bx, by, bz);
            if (dx * dx + dy * dy + dz * dz <= power * power && !block.isAir(this, bx, by, bz) && block.func_149712_f(this, bx, by, bz) >= 0) func_147468_f(bx, by, bz);
        }
        for (Object o : func_72872_a(EntityLivingBase.class, AxisAlignedBB.func_72330_a(x - 2 * power, y - 2 * power, z - 2 * power, x + 2 * power, y + 2 * power, z + 2 * power)))
            ((Entity) o).func_70097_a(new DamageSource("explosion"), power * 2);
        sounds.add("random.explode@" + x + "," + y + "," + z);
    }

    public void func_72956_a(Entity entity, String sound, float volume, float pitch) {
        sounds.add(sound + "@" + entity.field_70165_t + "," + entity.field_70163_u + "," + entity.field_70161_v);
    }

    public void func_72908_a(double x, double y, double z, String sound, float volume, float pitch) {
        sounds.add(sound + "@" + x + "," + y + "," + z);
    }

    public void func_72869_a(String particle, double x, double y, double z, double vx, double vy, double vz) {
    }

    public MovingObjectPosition func_72933_a(Vec3 start, Vec3 end) {
        return func_147447_a(start, end, false, false, false);
    }

    /** Walks the blocks from start to end and returns the face of the first one with a box. */
    public MovingObjectPosition func_147447_a(Vec3 start, Vec3 end, boolean liquids, boolean ignoreNoBox, boolean returnLast) {
        // The ignoreNoBox and returnLast flags are not read, so a miss gives null where Minecraft
        // can return the last block passed.
        double dx = end.field_72450_a - start.field_72450_a, dy = end.field_72448_b - start.field_72448_b, dz = end.field_72449_c - start.field_72449_c;
        int x = (int) Math.floor(start.field_72450_a), y = (int) Math.floor(start.field_72448_b), z = (int) Math.floor(start.field_72449_c);
        int ex = (int) Math.floor(end.field_72450_a), ey = (int) Math.floor(end.field_72448_b), ez = (int) Math.floor(end.field_72449_c);
        for (int steps = 0; steps < 1000; steps++) {
            Block block = func_147439_a(x, y, z);
            AxisAlignedBB box = block.func_149668_a(this, x, y, z);
            if (box == null && liquids && block.func_149688_o().func_76224_d()) box = AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1);
            if (box != null) {
                MovingObjectPosition hit = box.func_72327_a(start, end);
                if (hit != null) return new MovingObjectPosition(x, y, z, hit.field_72310_e, hit.field_72307_f);
            }
            if (x == ex && y == ey && z == ez) return null;
            double tx = next(start.field_72450_a, dx, x), ty = next(start.field_72448_b, dy, y), tz = next(start.field_72449_c, dz, z);
            if (tx <= ty && tx <= tz) x += dx > 0 ? 1 : -1;
            else if (ty <= tz) y += dy > 0 ? 1 : -1;
            else z += dz > 0 ? 1 : -1;
        }
        return null;
    }

    private static double next(double start, double delta, int block) {
        if (delta == 0) return Double.MAX_VALUE;
        return ((delta > 0 ? block + 1 : block) - start) / delta;
    }

    /** One tick: time, due block ticks, tile entities, then entities; dead entities leave. */
    public void func_72835_b() {
        time++;
        for (Iterator<Object[]> it = new ArrayList<Object[]>(scheduled).iterator(); it.hasNext(); ) {
            Object[] s = it.next();
            if ((Long) s[4] > time) continue;
            scheduled.remove(s);
            int x = (Integer) s[0], y = (Integer) s[1], z = (Integer) s[2];
            if (func_147439_a(x, y, z) == s[3]) ((Block) s[3]).func_149674_a(this, x, y, z, field_73012_v);
        }
        for (TileEntity tile : new ArrayList<TileEntity>(tiles.values())) if (tile.canUpdate()) tile.func_145845_h();
        for (Object o : new ArrayList(field_72996_f)) if (!((Entity) o).field_70128_L) ((Entity) o).func_70071_h_();
        for (Object o : new ArrayList(field_72996_f)) if (((Entity) o).field_70128_L) func_72900_e((Entity) o);
    }
}
