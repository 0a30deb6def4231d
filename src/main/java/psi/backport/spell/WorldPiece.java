/*
 * Implements a family of spell pieces in one class, where the string kind chosen at creation
 * decides the parameters, result type, cost and behaviour. The constructor registers parameters
 * under prefixed keys, and value, number and constant read them back by the same keys. getCost
 * validates constant inputs and prices the two tricks. execute branches on kind: nearby-entity
 * selectors, block raycasts, look-direction snapping, closest-entity searches, ignite and explode
 * tricks, and block queries. The selectors rely on accepts for their per-kind entity filter, and
 * facing converts a vector to a block direction.
 */
package psi.backport.spell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.item.EntityBoat;
import net.minecraft.entity.item.EntityEnderEye;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityMinecart;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntityWaterMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityFireball;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellPiece;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.wrapper.EntityListWrapper;
import psi.backport.forge.SpellEntity;
import psi.backport.math.Vector3;

public final class WorldPiece extends SpellPiece {
    /**
     * The only keys create accepts; the LinkedHashSet keeps them in the order listed.
     */
    public static final Set<String> KEYS = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(
        "selector_nearby_glowing", "selector_nearby_items", "selector_nearby_living", "selector_nearby_enemies",
        "selector_nearby_animals", "selector_nearby_projectiles", "selector_nearby_smeltables",
        "selector_nearby_players", "selector_nearby_vehicles", "selector_nearby_falling_blocks",
        "operator_vector_raycast", "operator_vector_raycast_axis", "operator_entity_axial_look",
        "operator_closest_to_point", "operator_closest_to_line", "operator_block_light",
        "operator_block_hardness", "operator_block_side_solidity", "operator_block_mining_level",
        "trick_ignite", "trick_explode")));

    /**
     * Every method branches on this key, so a kind must match one of the prefix or equality tests
     * used in each method.
     */
    private final String kind;

    /**
     * Parameters are chosen by prefix or exact match; the final branch covers the four block
     * operators, where mining level takes "position", the others "target", and side solidity also
     * gets "vector". Registration order sets each parameter's colour.
     */
    private WorldPiece(String kind, Spell spell) {
        super(spell);
        this.kind = kind;
        if (kind.startsWith("selector_nearby_")) {
            param("position", Vector3.class, true, false);
            param("radius", Number.class, true, true);
        } else if (kind.startsWith("operator_vector_raycast")) {
            param("position", Vector3.class, false, false);
            param("ray", Vector3.class, false, false);
            param("max", Number.class, true, false);
        } else if (kind.equals("operator_entity_axial_look")) {
            param("target", Entity.class, false, false);
        } else if (kind.equals("operator_closest_to_point")) {
            param("position", Vector3.class, false, false);
            param("target", EntityListWrapper.class, false, false);
        } else if (kind.equals("operator_closest_to_line")) {
            param("ray_start", Vector3.class, false, false);
            param("ray_end", Vector3.class, false, false);
            param("list", EntityListWrapper.class, false, false);
        } else if (kind.equals("trick_ignite")) {
            param("target", Entity.class, false, false);
            param("time", Number.class, false, true);
        } else if (kind.equals("trick_explode")) {
            param("position", Vector3.class, false, false);
            param("power", Number.class, false, true);
        } else {
            param(kind.equals("operator_block_mining_level") ? "position" : "target", Vector3.class, false, false);
            if (kind.equals("operator_block_side_solidity")) param("vector", Vector3.class, false, false);
        }
    }

    /**
     * The colour cycles through three values by how many parameters are already registered, so the
     * first, second and third parameters get indexes 0, 1 and 2. The key gets the
     * "psi.spellparam." prefix that value and constant use to look it up again.
     */
    private <T> void param(String name, Class<T> type, boolean optional, boolean constant) {
        final int[] colors = {0x2A55D2, 0xD22A2A, 0x3ED22A};
        addParam(new SpellParam<T>("psi.spellparam." + name, colors[params.size() % 3], optional, constant) {
            @Override
            public Class<T> getRequiredType() { return type; }
        });
    }

    /**
     * Returns null for any key outside KEYS instead of throwing.
     */
    public static WorldPiece create(String key, Spell spell) { return KEYS.contains(key) ? new WorldPiece(key, spell) : null; }

    /**
     * Left empty because the constructor registers parameters after kind is set.
     */
    @Override public void initParams() {}

    /**
     * The cast is unchecked, so a mismatched input fails with ClassCastException where the caller
     * assigns the result.
     */
    @SuppressWarnings("unchecked")
    private <T> T value(SpellContext c, String name) throws SpellRuntimeException { return (T) c.input(this, params.get("psi.spellparam." + name)); }
    /**
     * A missing optional number yields the fallback, e.g. an unset radius becomes 64.
     */
    private double number(SpellContext c, String name, double fallback) throws SpellRuntimeException {
        Number v = value(c, name); return v == null ? fallback : v.doubleValue();
    }
    /**
     * Reads the parameter's evaluated value without a spell context, which is what lets getCost
     * check constants.
     */
    private double constant(String name, double fallback) throws SpellRuntimeException {
        Number n = (Number) getParamEvaluation(params.get("psi.spellparam." + name));
        return n == null ? fallback : n.doubleValue();
    }

    @Override public boolean isTrick() { return kind.startsWith("trick_"); }

    /**
     * Raycast operators and axial look fall through to Vector3.
     */
    @Override public Class<?> getEvaluationType() {
        if (isTrick()) return Void.class;
        if (kind.startsWith("selector_nearby_")) return EntityListWrapper.class;
        if (kind.startsWith("operator_closest_")) return Entity.class;
        if (kind.startsWith("operator_block_")) return Double.class;
        return Vector3.class;
    }

    /**
     * Ignite costs 65 per tick, so time 3 costs 195, while 2.5 or 0 is rejected. Explode costs 210
     * per unit of power, so power 2 costs 420. Every other kind is free once a selector radius,
     * when set, is positive.
     */
    @Override public int getCost() throws SpellRuntimeException {
        if (kind.startsWith("selector_nearby_") && constant("radius", 64) <= 0)
            throw new SpellRuntimeException("Radius must be positive");
        if (kind.equals("trick_ignite")) {
            double t = constant("time", 0);
            if (t <= 0 || t != Math.floor(t)) throw new SpellRuntimeException("Time must be a positive integer");
            return checkedCost(t * 65);
        }
        if (kind.equals("trick_explode")) {
            double p = constant("power", 0);
            if (p <= 0) throw new SpellRuntimeException("Power must be positive");
            return checkedCost(Math.max(0.5, p) * 210);
        }
        return 0;
    }

    /**
     * Rejects NaN, infinities and anything at or above Integer.MAX_VALUE before the cast would
     * silently clamp it.
     */
    private int checkedCost(double n) throws SpellRuntimeException {
        if (!Double.isFinite(n) || n >= Integer.MAX_VALUE) throw new SpellRuntimeException("Spell stat overflow");
        return (int) n;
    }

    /**
     * Picks the direction whose unit offset has the largest dot product with the vector; (0.2,
     * -0.9, 0.3) gives DOWN at 0.9. The strict comparison keeps the earlier direction on ties, and
     * NORTH survives only if every dot is NaN.
     */
    public static ForgeDirection facing(Vector3 vector) {
        float best = Float.NEGATIVE_INFINITY; ForgeDirection found = ForgeDirection.NORTH;
        for (ForgeDirection direction : ForgeDirection.VALID_DIRECTIONS) {
            float dot = (float) vector.x * direction.offsetX + (float) vector.y * direction.offsetY + (float) vector.z * direction.offsetZ;
            if (dot > best) { best = dot; found = direction; }
        }
        return found;
    }

    /**
     * Only selector kinds reach here, so the default case signals a kind passed in by mistake.
     */
    private boolean accepts(Entity e) {
        switch (kind) {
            case "selector_nearby_glowing": return e instanceof EntityEnderEye || e.func_70027_ad() || e.getEntityData().func_74767_n("Glowing");
            case "selector_nearby_items": return e instanceof EntityItem;
            case "selector_nearby_living": return e instanceof EntityLivingBase;
            case "selector_nearby_enemies": return e instanceof IMob;
            // Animals and water mobs that also implement IMob are left to the enemies selector.
            case "selector_nearby_animals": return (e instanceof EntityAnimal || e instanceof EntityWaterMob) && !(e instanceof IMob);
            case "selector_nearby_players": return e instanceof EntityPlayer;
            // Spell entities count as projectiles only when their kind is below CIRCLE.
            case "selector_nearby_projectiles": return (e instanceof SpellEntity && ((SpellEntity) e).kind() < SpellEntity.CIRCLE) || e instanceof IProjectile || e instanceof EntityFireball || e instanceof EntityEnderEye;
            case "selector_nearby_falling_blocks": return e instanceof EntityFallingBlock;
            case "selector_nearby_smeltables": return e instanceof EntityItem && FurnaceRecipes.func_77602_a().func_151395_a(((EntityItem) e).func_92059_d()) != null;
            case "selector_nearby_vehicles": return e instanceof EntityMinecart || e instanceof EntityBoat || (e instanceof EntityHorse && ((EntityHorse) e).func_110257_ck()) || (e instanceof EntityPig && ((EntityPig) e).func_70901_n());
            default: throw new IllegalStateException(kind);
        }
    }

    /**
     * Each branch either returns or throws, so only the four block operators reach the code after
     * the trick branches.
     */
    @Override public Object execute(SpellContext c) throws SpellRuntimeException {
        World world = c.focalPoint.field_70170_p;
        if (kind.startsWith("selector_nearby_")) {
            Vector3 p = value(c, "position");
            // Without a position the search centres on the focal point.
            if (p == null) p = new Vector3(c.focalPoint.field_70165_t, c.focalPoint.field_70163_u, c.focalPoint.field_70161_v);
            if (!c.isInRadius(p)) throw new SpellRuntimeException("Outside spell radius");
            // Radius is capped at 64, so 100 searches 64 blocks.
            double radius = Math.min(64, number(c, "radius", 64));
            ArrayList<Entity> found = new ArrayList<Entity>();
            // The world query matches by bounding box, so the Chebyshev check on the entity
            // position below drops entities that only overlap the cube's edge.
            for (Object object : world.func_72872_a(Entity.class, AxisAlignedBB.func_72330_a(p.x - radius, p.y - radius, p.z - radius, p.x + radius, p.y + radius, p.z + radius))) {
                Entity e = (Entity) object;
                double distance = Math.max(Math.abs(e.field_70165_t - p.x), Math.max(Math.abs(e.field_70163_u - p.y), Math.abs(e.field_70161_v - p.z)));
                // Caster and focal point are excluded, and each entity must itself be within spell
                // radius.
                if (e != c.caster && e != c.focalPoint && accepts(e) && distance <= radius && c.isInRadius(e)) found.add(e);
            }
            return EntityListWrapper.make(found);
        }
        if (kind.startsWith("operator_vector_raycast")) {
            Vector3 start = value(c, "position"), ray = value(c, "ray");
            if (start == null || ray == null) throw new SpellRuntimeException("Null vector");
            // Clamped to [-32, 32]; 50 becomes 32 and a negative max casts backwards along the
            // ray.
            double max = Math.max(-32, Math.min(32, number(c, "max", 32)));
            // Normalizing makes max a distance in blocks regardless of the ray's length.
            Vector3 end = start.copy().add(ray.copy().normalize().multiply(max));
            MovingObjectPosition hit = world.func_147447_a(Vec3.func_72443_a(start.x, start.y, start.z), Vec3.func_72443_a(end.x, end.y, end.z), false, false, false);
            // A miss or a non-block hit is reported as a null vector.
            if (hit == null || hit.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) throw new SpellRuntimeException("Null vector");
            // The axis variant returns the unit offset of the struck side rather than the block.
            if (kind.endsWith("_axis")) { ForgeDirection d = ForgeDirection.getOrientation(hit.field_72310_e); return new Vector3(d.offsetX, d.offsetY, d.offsetZ); }
            return new Vector3(hit.field_72311_b, hit.field_72312_c, hit.field_72309_d);
        }
        if (kind.equals("operator_entity_axial_look")) {
            Entity target = value(c, "target"); c.verifyEntity(target);
            Vec3 look = target.func_70040_Z(); if (look == null) throw new SpellRuntimeException("Target has no look vector");
            ForgeDirection d = facing(new Vector3(look.field_72450_a, look.field_72448_b, look.field_72449_c));
            return new Vector3(d.offsetX, d.offsetY, d.offsetZ);
        }
        if (kind.startsWith("operator_closest_")) {
            boolean line = kind.endsWith("_line");
            // For the point variant end equals start, so the segment has zero length and t below
            // is always 0.
            Vector3 start = value(c, line ? "ray_start" : "position"), end = line ? value(c, "ray_end") : start;
            EntityListWrapper list = value(c, line ? "list" : "target");
            if (start == null || end == null || list == null) throw new SpellRuntimeException("Null target");
            // An empty list on the line variant yields null, but the point variant falls through
            // and throws below.
            if (line && list.size() == 0) return null;
            Entity best = null; double bestDistance = Double.MAX_VALUE;
            Vector3 lineVector = end.copy().subtract(start); double length2 = lineVector.magSquared();
            for (Entity e : list) {
                // squared distance to the nearest point of the segment (a single point when start equals end)
                Vector3 relative = new Vector3(e.field_70165_t, e.field_70163_u, e.field_70161_v).subtract(start);
                // Projection clamped to the segment; with start (0,0,0), end (10,0,0) and an
                // entity at (15,3,0), t is 150/100=1.5 clamped to 1, leaving (5,3,0) and distance
                // 34.
                double t = length2 == 0 ? 0 : Math.max(0, Math.min(1, relative.dotProduct(lineVector) / length2));
                double distance = relative.subtract(lineVector.copy().multiply(t)).magSquared();
                // Strict comparison keeps the first entity on equal distances.
                if (distance < bestDistance) { best = e; bestDistance = distance; }
            }
            if (best == null) throw new SpellRuntimeException("Null target");
            return best;
        }
        if (kind.equals("trick_ignite")) {
            // Time is truncated to an int; getCost already requires a positive whole constant.
            Entity target = value(c, "target"); c.verifyEntity(target); target.func_70015_d((int) number(c, "time", 0)); return null;
        }
        if (kind.equals("trick_explode")) {
            Vector3 p = value(c, "position"); if (p == null || !c.isInRadius(p)) throw new SpellRuntimeException("Outside spell radius");
            // The last explosion flag depends on the material of the block at the floored
            // position.
            Block block = world.func_147439_a((int) Math.floor(p.x), (int) Math.floor(p.y), (int) Math.floor(p.z));
            world.func_72885_a(c.focalPoint, p.x, p.y, p.z, (float) number(c, "power", 0), false, !block.func_149688_o().func_76224_d()); return null;
        }
        Vector3 p = value(c, kind.equals("operator_block_mining_level") ? "position" : "target");
        if (p == null) throw new SpellRuntimeException("Null vector");
        // Math.floor maps -0.5 to block -1, whereas a plain int cast would give 0.
        int x = (int) Math.floor(p.x), y = (int) Math.floor(p.y), z = (int) Math.floor(p.z);
        Block block = world.func_147439_a(x, y, z);
        switch (kind) {
            case "operator_block_light": return (double) world.func_72957_l(x, y, z);
            case "operator_block_hardness": return (double) block.func_149712_f(world, x, y, z);
            // Adds one and clamps at zero, so harvest level -1 gives 0 and level 2 gives 3.
            case "operator_block_mining_level": return (double) Math.max(0, block.getHarvestLevel(world.func_72805_g(x, y, z)) + 1);
            // A zero vector is refused because facing would then just return the first direction.
            case "operator_block_side_solidity": { Vector3 v = value(c, "vector"); if (v == null || v.magSquared() == 0) throw new SpellRuntimeException("Zero or null vector"); return block.isSideSolid(world, x, y, z, facing(v)) ? 1.0 : 0.0; }
            default: throw new SpellRuntimeException("Unknown world operation: " + kind);
        }
    }
}
