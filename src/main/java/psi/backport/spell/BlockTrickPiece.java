/*
 * Implements a family of block-affecting spell pieces, one for every kind string in KEYS. The kind
 * string alone decides which parameters the constructor registers, what getCost and addToMetadata
 * charge, and which branch execute takes. Cost and potency both scale with the constant max
 * parameter that maximum validates. At run time execute turns the position input, plus a ray
 * toward target for sequences, into a list of block positions. It applies the kind's action to
 * each position that allowed accepts, except moving, which goes through move as one batch. The
 * static helpers allowed, canBreak and movable hold the shared permission checks.
 */
package psi.backport.spell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

import psi.backport.api.spell.EnumSpellStat;
import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellCompilationException;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellMetadata;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.forge.CADData;
import psi.backport.forge.Content;
import psi.backport.forge.ItemComponent;
import psi.backport.forge.TileConjured;
import psi.backport.math.BlockPos;
import psi.backport.math.MathHelper;
import psi.backport.math.Vector3;

public final class BlockTrickPiece extends DynamicPiece {
    /**
     * Only kinds in this ordered, read-only set can be built through create. Later code matches
     * kinds by substrings such as "break" or "move", so a new kind must not contain another kind's
     * keyword.
     */
    public static final Set<String> KEYS = Collections.unmodifiableSet(new LinkedHashSet<String>(Arrays.asList(
        "trick_break_block", "trick_break_in_sequence",
        "trick_place_block", "trick_place_in_sequence",
        "trick_move_block", "trick_move_block_sequence",
        "trick_collapse_block", "trick_collapse_block_sequence",
        "trick_conjure_block", "trick_conjure_light", "trick_conjure_block_sequence",
        "trick_smelt_block", "trick_smelt_block_sequence",
        "trick_till_sequence",
        "operator_block_comparator_strength"
    )));

    /**
     * True for every kind ending in "sequence", which adds the target and max parameters and
     * switches execute from a single block to a ray of blocks.
     */
    private final boolean sequence;

    /**
     * Registration order matters, because DynamicPiece picks each parameter's colour from how many
     * were already added. A move sequence ends up with position, target, max and direction, where
     * target aims the ray and direction is the shift; a single move uses target as the shift
     * itself.
     */
    private BlockTrickPiece(String kind, Spell spell) {
        super(kind, spell);
        this.sequence = kind.endsWith("sequence");
        param("position", Vector3.class, false, false);
        if (sequence) {
            param("target", Vector3.class, false, false);
            param("max", Number.class, false, true);
        }
        // Only place kinds get an optional direction, which place uses to pick the placement side.
        if (kind.contains("place"))
            param("direction", Vector3.class, true, false);
        if (kind.contains("move"))
            param(sequence ? "direction" : "target", Vector3.class, false, false);
        // Conjure kinds get an optional time; when it is absent or not positive, no tick is
        // scheduled.
        if (kind.contains("conjure"))
            param("time", Number.class, true, false);
    }

    /**
     * Returns null instead of throwing for any kind outside KEYS.
     */
    public static BlockTrickPiece create(String kind, Spell spell) {
        return KEYS.contains(kind) ? new BlockTrickPiece(kind, spell) : null;
    }

    /**
     * Non-sequence kinds always count as one block. For sequences the value comes from the
     * constant max parameter, or 1 when its evaluation is null. Zero or a negative value throws,
     * so cost, potency and execution all reject it.
     */
    private double maximum() throws SpellRuntimeException {
        double value = sequence ? constant("max", 1) : 1;
        if (value <= 0) throw new SpellRuntimeException("Maximum must be positive");
        return value;
    }

    @Override
    public int getCost() throws SpellRuntimeException {
        // maximum runs before the trick check, so an invalid max is reported even for the
        // comparator operator, which otherwise costs nothing. Sequence costs add a per-block step
        // to a base: a break sequence with max 3 costs 60 + 2 * 35 = 130, and a place sequence
        // with max 2 gives 9.6 + 5.6 = 15.2, which checked truncates to 15.
        double count = maximum();
        if (!isTrick()) return 0;
        if (kind.contains("break")) return checked(sequence ? 60 + (count - 1) * 35 : 50);
        if (kind.contains("place")) return checked(sequence ? 9.6 + (count - 1) * 5.6 : 8);
        if (kind.contains("move")) return checked(sequence ? 18 + (count - 1) * 10.5 : 15);
        if (kind.contains("collapse")) return checked(sequence ? 150 + (count - 1) * 100 : 125);
        if (kind.contains("smelt")) return checked(sequence ? 96 + (count - 1) * 64 : 80);
        // Till exists only as a sequence kind, so it has no single-block cost.
        if (kind.contains("till")) return checked(12 + (count - 1) * 7);
        // Only the conjure kinds reach this line: the light costs a flat 100, and the others
        // follow the sequence or single formula.
        return checked(kind.endsWith("light") ? 100 : sequence ? 24 + (count - 1) * 14 : 20);
    }

    @Override
    public void addToMetadata(SpellMetadata metadata) throws SpellCompilationException {
        try {
            double count = maximum();
            // Potency is max times a per-kind weight. Collapse is the only kind whose weight
            // changes with sequence, dropping from 80 to 20, so a collapse sequence with max 4
            // gives 4 * 20 = 80, the same as one single collapse.
            metadata.addStat(EnumSpellStat.POTENCY, checked(!isTrick() ? 0 : count * (kind.contains("break") || kind.contains("smelt") ? 20 : kind.contains("place") ? 8 : kind.contains("move") || kind.contains("till") ? 10 : kind.contains("collapse") ? (sequence ? 20 : 80) : kind.endsWith("light") ? 25 : 15)));
        } catch (SpellRuntimeException exception) {
            // A bad max found while building metadata is rethrown as a compilation error with the
            // same message.
            throw new SpellCompilationException(exception.getMessage());
        }
    }

    /**
     * An unset or null vector stops the spell with a runtime error here instead of failing later.
     */
    private Vector3 vector(SpellContext context, String name) throws SpellRuntimeException {
        Vector3 result = (Vector3) input(context, name);
        if (result == null) throw new SpellRuntimeException("Null vector");
        return result;
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        Vector3 origin = vector(context, "position");
        // Only the starting point is checked here; each derived position is checked again in
        // allowed.
        if (!context.isInRadius(origin)) throw new SpellRuntimeException("Outside casting radius");
        World world = context.focalPoint.field_70170_p;
        List<BlockPos> positions = new ArrayList<BlockPos>();
        if (sequence) {
            // The ray length is max truncated to an int and capped at 4096, so max 2.7 gives 2.
            int maximum = Math.min(4096, (int) maximum());
            // target acts as a direction, not an end point: it is normalized and scaled to the ray
            // length before being added to the origin.
            Vector3 end = origin.copy().add(vector(context, "target").copy().normalize().multiply(maximum));
            positions.addAll(MathHelper.getBlocksAlongRay(origin, end, maximum));
        } else {
            // Flooring maps a point to the block that contains it: (-0.5, 64.2, 3.9) becomes (-1,
            // 64, 3), where a plain int cast would give 0 for x.
            positions.add(new BlockPos((int) Math.floor(origin.x), (int) Math.floor(origin.y), (int) Math.floor(origin.z)));
        }

        // Moving is done as one batch because each block's destination depends on whether its
        // neighbour also moves.
        if (kind.contains("move")) {
            move(context, world, positions, vector(context, sequence ? "direction" : "target"));
            return null;
        }

        for (BlockPos position : positions) {
            // A position that fails any range or permission check is skipped silently instead of
            // aborting the spell.
            if (!allowed(context, world, position)) continue;
            Block block = world.func_147439_a(position.x, position.y, position.z);
            int metadata = world.func_72805_g(position.x, position.y, position.z);
            // The comparator operator answers for the first permitted position and returns at
            // once; when func_149740_M is false it yields 0.0.
            if (!isTrick()) {
                return block.func_149740_M() ? (double) block.func_149736_g(world, position.x, position.y, position.z, 0) : 0.0;
            } else if (kind.contains("break")) {
                // Breaking needs an EntityPlayerMP caster and a non-negative func_149712_f value;
                // otherwise the position is left alone.
                if (context.caster instanceof EntityPlayerMP && block.func_149712_f(world, position.x, position.y, position.z) >= 0) {
                    int slot = context.caster.field_71071_by.field_70461_c;
                    ItemStack previous = context.caster.field_71071_by.field_70462_a[slot];
                    // The tool is taken from context.tool, then context.cad, then CADData.find,
                    // then a new Content.cad stack, and is put into the caster's current slot
                    // while the break call runs.
                    ItemStack tool = context.tool != null ? context.tool : context.cad != null ? context.cad : CADData.find(context.caster);
                    if (tool == null) tool = new ItemStack(Content.cad);
                    context.caster.field_71071_by.field_70462_a[slot] = tool;
                    try {
                        ((EntityPlayerMP) context.caster).field_71134_c.func_73084_b(position.x, position.y, position.z);
                    } finally {
                        // Restoring in finally puts the original stack back even when the break
                        // call throws.
                        context.caster.field_71071_by.field_70462_a[slot] = previous;
                    }
                }
            } else if (kind.contains("place")) {
                place(context, world, position);
            } else if (kind.contains("collapse")) {
                // A block only falls when movable accepts it, func_147437_c holds for the position
                // below, and no BreakEvent listener cancels.
                if (movable(context, world, position) && world.func_147437_c(position.x, position.y - 1, position.z) && canBreak(context, world, position)) {
                    EntityFallingBlock falling = new EntityFallingBlock(world, position.x + 0.5, position.y + 0.5, position.z + 0.5, block, metadata);
                    falling.field_145812_b = 1;
                    // The original block is removed only if func_72838_d accepted the falling
                    // entity, so a rejected spawn leaves the block in place.
                    if (world.func_72838_d(falling)) world.func_147468_f(position.x, position.y, position.z);
                }
            } else if (kind.contains("conjure")) {
                Block conjured = Content.BLOCKS.get("conjured");
                // Positions already holding the conjured block, or holding a non-replaceable
                // block, are skipped, so a repeat cast does nothing there.
                if (block != conjured && block.isReplaceable(world, position.x, position.y, position.z)) {
                    // The light kind writes metadata 1, and every other conjure kind writes 0.
                    world.func_147465_d(position.x, position.y, position.z, conjured, kind.endsWith("light") ? 1 : 0, 3);
                    TileEntity tile = world.func_147438_o(position.x, position.y, position.z);
                    // Colour is set only when a CAD is present and its dye component is an
                    // ItemComponent; colorAt takes the world time, so the colour depends on when
                    // the spell was cast.
                    if (tile instanceof TileConjured && context.cad != null) {
                        ItemStack dye = CADData.component(context.cad, "dye");
                        if (dye != null && dye.func_77973_b() instanceof ItemComponent) ((TileConjured) tile).color = ((ItemComponent) dye.func_77973_b()).colorAt(world.func_82737_E());
                        tile.func_70296_d();
                        world.func_147471_g(position.x, position.y, position.z);
                    }
                    int time = (int) number(context, "time", 0);
                    if (time > 0) world.func_147464_a(position.x, position.y, position.z, conjured, time);
                }
            } else if (kind.contains("smelt")) {
                // Smelting skips blocks with a negative func_149712_f value and any position
                // holding a tile entity.
                if (!(block.func_149712_f(world, position.x, position.y, position.z) < 0) && world.func_147438_o(position.x, position.y, position.z) == null) {
                    ItemStack result = FurnaceRecipes.func_77602_a().func_151395_a(new ItemStack(block, 1, metadata));
                    // The block changes only when the furnace result is an ItemBlock and no
                    // listener cancels the break event; the result's func_77960_j value becomes
                    // the new metadata.
                    if (result != null && result.func_77973_b() instanceof ItemBlock && canBreak(context, world, position)) {
                        world.func_147465_d(position.x, position.y, position.z, Block.func_149634_a(result.func_77973_b()), result.func_77960_j(), 3);
                    }
                }
            } else if (kind.contains("till")) {
                // Tilling calls func_77648_a of Items.field_151019_K with a fresh stack on behalf
                // of the caster, with side 1 and zero hit offsets.
                Items.field_151019_K.func_77648_a(new ItemStack(Items.field_151019_K), context.caster, world, position.x, position.y, position.z, 1, 0.0f, 0.0f, 0.0f);
            }
        }
        // The operator reaches this line only when no position passed allowed, and then gives 0.0.
        return isTrick() ? null : 0.0;
    }

    /**
     * Checks short-circuit left to right: the height range 0 to 255 first, then func_72899_e, the
     * casting radius, and the caster's func_72962_a and func_82247_a checks with its func_70694_bm
     * stack. Any false rejects the position.
     */
    private static boolean allowed(SpellContext context, World world, BlockPos position) {
        return position.y >= 0 && position.y < 256 && world.func_72899_e(position.x, position.y, position.z) && context.isInRadius(new Vector3(position.x, position.y, position.z)) && world.func_72962_a(context.caster, position.x, position.y, position.z) && context.caster.func_82247_a(position.x, position.y, position.z, 1, context.caster.func_70694_bm());
    }

    /**
     * Posts a Forge BreakEvent with the current block and metadata. post returns true when a
     * listener cancels, so a true result here means breaking may go ahead. Listeners run on every
     * call.
     */
    private static boolean canBreak(SpellContext context, World world, BlockPos position) {
        return !MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(position.x, position.y, position.z, world, world.func_147439_a(position.x, position.y, position.z), world.func_72805_g(position.x, position.y, position.z), context.caster));
    }

    /**
     * Movable means allowed passes, the block is not air, there is no tile entity, func_149656_h
     * is 0 and func_149712_f is non-negative. The position must also differ from
     * context.blockBroken after flooring.
     */
    private static boolean movable(SpellContext context, World world, BlockPos position) {
        Block block = world.func_147439_a(position.x, position.y, position.z);
        return allowed(context, world, position) && !block.isAir(world, position.x, position.y, position.z) && world.func_147438_o(position.x, position.y, position.z) == null && block.func_149656_h() == 0 && block.func_149712_f(world, position.x, position.y, position.z) >= 0 && (context.blockBroken == null || position.x != (int) Math.floor(context.blockBroken.x) || position.y != (int) Math.floor(context.blockBroken.y) || position.z != (int) Math.floor(context.blockBroken.z));
    }

    /**
     * Places one item from the caster's target slot at a replaceable position. Outside creative
     * mode the item is charged from a matching inventory stack, and nothing is placed when none is
     * found.
     */
    private void place(SpellContext context, World world, BlockPos position) throws SpellRuntimeException {
        ItemStack held = context.caster.field_71071_by.func_70301_a(context.getTargetSlot());
        if (held == null || !(held.func_77973_b() instanceof ItemBlock)) return;
        if (!world.func_147439_a(position.x, position.y, position.z).isReplaceable(world, position.x, position.y, position.z)) return;
        // Placement uses the stack returned by func_77946_l, with its size set to 1, instead of
        // the held stack itself.
        ItemStack stack = held.func_77946_l();
        stack.field_77994_a = 1;
        int consuming = -1;
        if (!context.caster.field_71075_bZ.field_75098_d) {
            // Slots are scanned from 35 down to 0, so the highest-index stack that passes both
            // func_77969_a and func_77970_a is the one charged.
            for (int index = 35; index >= 0; --index) {
                ItemStack inventory = context.caster.field_71071_by.func_70301_a(index);
                if (inventory != null && inventory.func_77969_a(held) && ItemStack.func_77970_a(inventory, held)) {
                    consuming = index;
                    break;
                }
            }
            if (consuming < 0) return;
        }
        Vector3 direction = (Vector3) input(context, "direction");
        // Without a direction the side defaults to 2.
        int side = direction == null ? 2 : side(direction);
        // One item is removed only when func_77943_a reports success and a slot was found; in
        // creative mode consuming stays -1, so nothing is removed.
        if (stack.func_77943_a(context.caster, world, position.x, position.y, position.z, side, 0.5f, 0.5f, 0.5f) && consuming >= 0) {
            context.caster.field_71071_by.func_70298_a(consuming, 1);
        }
    }

    /**
     * Picks a side index from the dominant axis of direction, with ties going to y, then to x over
     * z. For (0.2, -0.9, 0.3) y dominates and is negative, giving 0; (1, 0, 1) gives 5; a zero
     * vector gives 1.
     */
    private static int side(Vector3 direction) {
        double x = Math.abs(direction.x);
        double y = Math.abs(direction.y);
        double z = Math.abs(direction.z);
        if (y >= x && y >= z) return direction.y >= 0 ? 1 : 0;
        if (x >= z) return direction.x >= 0 ? 5 : 4;
        return direction.z >= 0 ? 3 : 2;
    }

    private static void move(SpellContext context, World world, List<BlockPos> positions, Vector3 direction) throws SpellRuntimeException {
        // Exactly one component may be non-zero. Its size is ignored and only its sign counts, so
        // (0, -3.5, 0) moves each block down by one.
        int axes = (direction.x != 0 ? 1 : 0) + (direction.y != 0 ? 1 : 0) + (direction.z != 0 ? 1 : 0);
        if (axes != 1) throw new SpellRuntimeException("Direction must lie on one axis");
        int dx = (int) Math.signum(direction.x);
        int dy = (int) Math.signum(direction.y);
        int dz = (int) Math.signum(direction.z);
        // The insertion-ordered map ties write order to the order of positions; metadata is kept
        // in a separate map keyed by the same positions.
        Map<BlockPos, Block> blocks = new LinkedHashMap<BlockPos, Block>();
        Map<BlockPos, Integer> metadata = new HashMap<BlockPos, Integer>();
        for (BlockPos position : positions) {
            if (movable(context, world, position) && canBreak(context, world, position)) {
                blocks.put(position, world.func_147439_a(position.x, position.y, position.z));
                metadata.put(position, world.func_72805_g(position.x, position.y, position.z));
            }
        }
        boolean changed;
        // Drops a block when its destination is not allowed, or holds a non-replaceable block that
        // is not itself moving. Passes repeat until one removes nothing, because dropping one
        // block can strand the block behind it. Moving a column at y=10 and y=11 up under a solid
        // block at y=12, the first pass drops y=11 and the second drops y=10, since y=11 still
        // holds its block.
        do {
            changed = false;
            Iterator<BlockPos> iterator = blocks.keySet().iterator();
            while (iterator.hasNext()) {
                BlockPos old = iterator.next();
                BlockPos target = new BlockPos(old.x + dx, old.y + dy, old.z + dz);
                if (!allowed(context, world, target) || (!blocks.containsKey(target) && !world.func_147439_a(target.x, target.y, target.z).isReplaceable(world, target.x, target.y, target.z))) {
                    iterator.remove();
                    changed = true;
                }
            }
        } while (changed);
        // All sources are cleared before any destination is written; writing first would let
        // clearing a later source erase a block that had just moved into it.
        for (BlockPos position : blocks.keySet()) world.func_147465_d(position.x, position.y, position.z, Blocks.field_150350_a, 0, 2);
        for (Map.Entry<BlockPos, Block> entry : blocks.entrySet()) {
            BlockPos position = entry.getKey();
            // Each block keeps the metadata it had when it was collected.
            world.func_147465_d(position.x + dx, position.y + dy, position.z + dz, entry.getValue(), metadata.get(position), 2);
        }
        // Neighbour updates run only after every write, for both the vacated and the filled
        // positions.
        for (BlockPos position : blocks.keySet()) {
            world.func_147459_d(position.x, position.y, position.z, Blocks.field_150350_a);
            world.func_147459_d(position.x + dx, position.y + dy, position.z + dz, blocks.get(position));
        }
    }
}
