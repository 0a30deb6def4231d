/*
 * Checks tricks and operators that act on the world: motion and blinking, ray casts and block
 * queries, breaking, moving, collapsing, conjuring, smelting, tilling and placing blocks, fire,
 * water, lightning, explosions, item smelting, potion effects and infusion. The helpers set, at,
 * all and pig put blocks and pigs into a fresh server world and read them back. Each test then
 * casts through the statically imported Grid helpers and asserts on blocks, entity motion, health,
 * item stacks or effects.
 */
package psi.backport.spell;

import static org.junit.jupiter.api.Assertions.*;
import static psi.backport.spell.Grid.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.HostStart;
import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import psi.backport.forge.Content;

class WorldTrickTest {
    @BeforeAll
    static void load() throws Exception {
        HostStart.load();
    }

    /**
     * Reads xyz as flat triples, one block per triple, each with metadata 0; a length that is not
     * a multiple of 3 runs past the array end.
     */
    private static void set(World world, Block block, int... xyz) {
        for (int i = 0; i < xyz.length; i += 3) world.func_147465_d(xyz[i], xyz[i + 1], xyz[i + 2], block, 0, 3);
    }

    private static Block at(World world, int x, int y, int z) {
        return world.func_147439_a(x, y, z);
    }

    /**
     * Keeps the order of the world's entity list, which later assertions rely on when they pick an
     * entry by index.
     */
    private static <T extends Entity> List<T> all(World world, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Object o : world.field_72996_f) if (type.isInstance(o)) found.add(type.cast(o));
        return found;
    }

    /**
     * Every pig stands at height 64 and is added to the world before it is returned, so selectors
     * such as selector_nearby_living can see it.
     */
    private static EntityPig pig(World world, double x, double z) {
        EntityPig pig = new EntityPig(world);
        pig.func_70107_b(x, 64, z);
        world.func_72838_d(pig);
        return pig;
    }

    @Test
    void movementTricks() {
        World world = HostStart.serverWorld();
        EntityPig pig = pig(world, 2.5, 0.5), down = pig(world, -1.5, 0.5);
        // Setting down's field_70125_A to 90 makes it look straight down, so the blink check below
        // can show that mass blink leaves its height at 64.
        down.field_70125_A = 90;
        EntityPlayerMP caster = cast(world, "44 trick_add_motion target:L direction:U speed:R", "34 selector_caster", "43 operator_vector_construct y:U", "42 1", "54 2",
                "46 trick_debug target:U", "45 operator_entity_motion target:L", "35 selector_caster");
        // Cell 43 builds (0, 1, 0) from the 1 above it and cell 54 gives speed 2, and the motion
        // read back is 0.6, so each unit of speed adds 0.3.
        assertEquals(Arrays.asList("(0.0, 0.6, 0.0)"), chat(caster));
        world.func_72900_e(caster);
        caster = player(world);
        assertEquals("", eval(caster, "trick_blink", "selector_caster", "3"));
        // The blink of 3 along the player's look ends at z 3.5.
        assertEquals(3.5, caster.field_70161_v, 1e-9);
        world.func_72900_e(caster);
        // Others blink along their look but never downwards.
        check(world, r("", "trick_mass_blink", "selector_nearby_living", "2"));
        // The pig blinks 2 from z 0.5 to 2.5.
        assertEquals(2.5, pig.field_70161_v, 1e-9);
        assertEquals(64, down.field_70163_u, 1e-9);
        check(world, r("", "trick_mass_add_motion", "selector_nearby_living", "@1,0,0", "2"));
        // Speed 2 along (1, 0, 0) gives 2 × 0.3 = 0.6 in x for both pigs.
        assertEquals(0.6, pig.field_70159_w, 1e-9);
        assertEquals(0.6, down.field_70159_w, 1e-9);
        // Exodus pushes each towards the position.
        check(world, r("", "trick_mass_exodus", "selector_nearby_living", "@2.5,64,-2.5", "1"));
        // The pig at (2.5, 64, 0.5) is pushed along (0, 0, -3), which at unit length and speed 1
        // is -0.3 in z.
        assertEquals(-0.3, pig.field_70179_y, 1e-9);
        // down at (-1.5, 64, 0.5) is pushed along (4, 0, -3), length 5, so x gains 0.3 × 4 / 5 =
        // 0.24 on top of the earlier 0.6; the motion adds up rather than being replaced.
        assertEquals(0.6 + 0.3 * 4 / 5, down.field_70159_w, 1e-9);
    }

    @Test
    void rayCastsAndBlockOperators() {
        World world = HostStart.serverWorld();
        set(world, Blocks.field_150348_b, 0, 64, 8);
        EntityPig pig = pig(world, 0.2, 4.5);
        // The entity ray from z 2 meets the pig at z 4.5, 2.5 away, which a limit of 1 does not
        // reach. Presence gives 2.0 for the placed block and 0.0 for the air above it.
        check(world, r("(0.0, 64.0, 8.0)", "operator_vector_raycast", "operator_entity_position>", "@0,0,1"),
                r("[Psi] Null vector", "operator_vector_raycast", "operator_entity_position>", "@0,0,1", "5"),
                r("(0.0, 0.0, -1.0)", "operator_vector_raycast_axis", "operator_entity_position>", "@0,0,1"),
                r("" + pig, "operator_focused_entity", "selector_caster"), r("" + pig, "operator_entity_raycast", "@0,64,2", "@0,0,1"),
                r("[Psi] Null target", "operator_entity_raycast", "@0,64,2", "@0,0,1", "1"), r("" + pig, "operator_entity_raycast", "operator_entity_position>", "@0,0,1"),
                r("1.5", "operator_block_hardness", "@0,64,8"), r("0.0", "operator_block_light", "@0,63,8"), r("15.0", "operator_block_light", "@0,64,9"),
                r("1.0", "operator_block_side_solidity", "@0,64,8", "@0,1,0"), r("0.0", "operator_block_side_solidity", "@0,65,8", "@0,1,0"),
                r("0.0", "operator_block_mining_level", "@0,64,8"), r("0.0", "operator_block_comparator_strength", "@0,64,8"),
                r("2.0", "selector_block_presence", "@0,64,8"), r("0.0", "selector_block_presence", "@0,65,8"));
    }

    @Test
    void blockTricksSingleAndInSequence() {
        World world = HostStart.serverWorld();
        Block stone = Blocks.field_150348_b, cobble = Blocks.field_150347_e, sand = Blocks.field_150354_m, conjured = Content.BLOCKS.get("conjured");
        set(world, stone, 5, 64, 0, 5, 64, 2, 5, 64, 3, 5, 64, 4, 5, 64, 5, 9, 64, 0, 11, 64, 0, 11, 64, 1);
        set(world, sand, 13, 66, 0, 13, 66, 2, 13, 66, 3, 17, 64, 2, 17, 64, 3);
        set(world, cobble, 17, 64, 0);
        set(world, Blocks.field_150349_c, 19, 63, 0, 19, 63, 1);
        // Break in sequence starts at (5, 64, 2) and steps 3 times along +z, so z 2, 3 and 4 are
        // cleared and z 5 keeps its block. The other sequence tricks use the same start, direction
        // and count pattern.
        check(world, r("", "trick_break_block", "@5,64,0"), r("", "trick_break_in_sequence", "@5,64,2", "@0,0,1", "3"),
                r("", "trick_move_block", "@9,64,0", "@0,1,0"), r("", "trick_move_block_sequence", "@11,64,0", "@0,0,1", "2", "@-1,0,0"),
                r("", "trick_collapse_block", "@13,66,0"), r("", "trick_collapse_block_sequence", "@13,66,2", "@0,0,1", "2"),
                r("", "trick_conjure_block", "@15,64,0"), r("", "trick_conjure_light", "@15,64,2"), r("", "trick_conjure_block_sequence", "@15,64,4", "@0,0,1", "2"),
                r("", "trick_smelt_block", "@17,64,0"), r("", "trick_smelt_block_sequence", "@17,64,2", "@0,0,1", "2"),
                r("", "trick_till_sequence", "@19,63,0", "@0,0,1", "2"));
        assertEquals(Arrays.asList(Blocks.field_150350_a, Blocks.field_150350_a, Blocks.field_150350_a, Blocks.field_150350_a, stone),
                Arrays.asList(at(world, 5, 64, 0), at(world, 5, 64, 2), at(world, 5, 64, 3), at(world, 5, 64, 4), at(world, 5, 64, 5)));
        // One drop comes from the single break and three from the sequence; moving, collapsing and
        // smelting add none.
        assertEquals(4, all(world, EntityItem.class).size());
        // The block at (9, 64, 0) moves up one. The sequence from (11, 64, 0) takes z 0 and 1 and
        // shifts each by (-1, 0, 0) to x 10.
        assertEquals(Arrays.asList(Blocks.field_150350_a, stone, stone, stone, Blocks.field_150350_a), Arrays.asList(at(world, 9, 64, 0), at(world, 9, 65, 0),
                at(world, 10, 64, 0), at(world, 10, 64, 1), at(world, 11, 64, 0)));
        // One falling block comes from the single collapse and two from the sequence at z 2 and 3.
        assertEquals(3, all(world, EntityFallingBlock.class).size());
        assertEquals(Blocks.field_150350_a, at(world, 13, 66, 3));
        assertEquals(Arrays.asList(conjured, conjured, conjured, conjured), Arrays.asList(at(world, 15, 64, 0), at(world, 15, 64, 2), at(world, 15, 64, 4), at(world, 15, 64, 5)));
        // Metadata 1 tells the conjured light at (15, 64, 2) apart from a plain conjured block.
        assertEquals(1, world.func_72805_g(15, 64, 2));
        // Smelting turns the block set as cobble into stone and the two sand blocks into
        // field_150359_w.
        assertEquals(Arrays.asList(stone, Blocks.field_150359_w, Blocks.field_150359_w), Arrays.asList(at(world, 17, 64, 0), at(world, 17, 64, 2), at(world, 17, 64, 3)));
        // Tilling changes both blocks of the sequence, at z 0 and z 1.
        assertEquals(Arrays.asList(Blocks.field_150458_ak, Blocks.field_150458_ak), Arrays.asList(at(world, 19, 63, 0), at(world, 19, 63, 1)));

        // Placing takes the blocks from the slot after the CAD's.
        EntityPlayerMP player = player(world);
        player.field_71071_by.field_70462_a[1] = new ItemStack(cobble, 3, 0);
        // Two blocks go up from (7, 64, 0) along +y, taken from the stack in main[1].
        assertEquals("", eval(player, "trick_place_in_sequence", "@7,64,0", "@0,1,0", "2"));
        assertEquals(Arrays.asList(cobble, cobble), Arrays.asList(at(world, 7, 64, 0), at(world, 7, 65, 0)));
        // The stack falls from 3 to 1, one item per placed block.
        assertEquals(1, player.field_71071_by.field_70462_a[1].field_77994_a);
        player = player(world);
        player.field_71071_by.field_70462_a[1] = new ItemStack(sand);
        assertEquals("", eval(player, "trick_place_block", "@7,64,2"));
        assertEquals(sand, at(world, 7, 64, 2));
        // Using up the last item leaves the slot null rather than holding an empty stack.
        assertNull(player.field_71071_by.field_70462_a[1]);
    }

    @Test
    void worldAndPotionTricks() {
        World world = HostStart.serverWorld();
        set(world, Blocks.field_150348_b, 21, 63, 0, 30, 64, 0, 31, 64, 0, 34, 64, 0);
        set(world, Blocks.field_150357_h, 30, 65, 0);
        set(world, Blocks.field_150349_c, 23, 63, 0, 23, 63, 2);
        EntityPig pig = pig(world, 25.5, 0.5);
        EntityPlayerMP near = new EntityPlayerMP(world);
        near.func_70107_b(30.5, 64, 1.5);
        world.func_72838_d(near);
        EntityItem item = new EntityItem(world, 0.5, 64, 5.5, new ItemStack(Blocks.field_150347_e, 2, 0));
        world.func_72838_d(item);
        check(world, r("", "trick_blaze", "@21,64,0"), r("", "trick_torrent", "@21,64,2"), r("", "trick_smite", "@21,64,4"),
                r("", "trick_till", "@23,63,0"), r("", "trick_overgrow", "@23,63,2"), r("", "trick_smelt_item", "operator_random_entity>selector_nearby_items"),
                r("[Psi] Null target", "trick_smelt_item", "selector_caster"), r("", "trick_ignite", "operator_random_entity>selector_nearby_animals", "2"),
                r("", "trick_explode", "@30.5,64.5,0.5", "1.5"));
        // Blaze and smite leave field_150480_ab at their target, and torrent leaves
        // field_150358_i. Overgrow puts field_150329_H on top of the block at (23, 63, 2), at
        // height 64.
        assertEquals(Arrays.asList(Blocks.field_150480_ab, Blocks.field_150358_i, Blocks.field_150480_ab, Blocks.field_150458_ak, Blocks.field_150329_H),
                Arrays.asList(at(world, 21, 64, 0), at(world, 21, 64, 2), at(world, 21, 64, 4), at(world, 23, 63, 0), at(world, 23, 64, 2)));
        // Smite also adds a lightning bolt as the first entry of field_73007_j.
        assertTrue(world.field_73007_j.get(0) instanceof EntityLightningBolt);
        // Smelting takes one item from the stack of 2 and drops the result as a new item, which is
        // the second item entity in the list.
        assertEquals(1, item.func_92059_d().field_77994_a);
        assertEquals(Item.func_150898_a(Blocks.field_150348_b), all(world, EntityItem.class).get(1).func_92059_d().func_77973_b());
        assertTrue(pig.func_70027_ad());
        // The explosion of size 1.5 at (30.5, 64.5, 0.5) clears the blocks at x 30 and 31. It
        // leaves the field_150357_h block above them and the block at x 34.
        assertEquals(Arrays.asList(Blocks.field_150350_a, Blocks.field_150350_a, Blocks.field_150357_h, Blocks.field_150348_b),
                Arrays.asList(at(world, 30, 64, 0), at(world, 31, 64, 0), at(world, 30, 65, 0), at(world, 34, 64, 0)));
        // near, standing at (30.5, 64, 1.5), is left with 17 health after the blast.
        assertEquals(17, near.func_110143_aJ(), 1e-6);
        // An item carried out of the spell radius while the spell waits is not smelted.
        World other = HostStart.serverWorld();
        EntityItem far = new EntityItem(other, 0.5, 64, 2.5, new ItemStack(Blocks.field_150347_e, 2, 0));
        other.func_72838_d(far);
        // Column 3 picks a nearby item and cell 41 prints it. Cell 22 waits the 1 tick from cell
        // 23, then cell 32 smelts the same picked item.
        EntityPlayerMP waiting = cast(other, "30 selector_nearby_items", "31 operator_random_entity list:U", "41 trick_debug target:L", "22 trick_delay time:D", "23 1",
                "32 trick_smelt_item target:U");
        // Moving the item to z 60.5 while the spell waits puts it out of range when the smelt
        // runs.
        far.func_70107_b(0.5, 64, 60.5);
        // One server step runs the delayed part of the spell.
        MinecraftServer.func_71276_C().func_71217_p();
        assertEquals(Arrays.asList("" + far, "[Psi] Outside spell radius"), chat(waiting));
        assertEquals(2, far.func_92059_d().field_77994_a);

        // Every potion trick puts its effect on the target for the time, at the power.
        Map<String, Potion> potions = new LinkedHashMap<String, Potion>();
        Potion[] types = {Potion.field_76426_n, Potion.field_76422_e, Potion.field_76441_p, Potion.field_76430_j, Potion.field_76439_r, Potion.field_76428_l,
                Potion.field_76429_m, Potion.field_76421_d, Potion.field_76424_c, Potion.field_76420_g, Potion.field_76427_o, Potion.field_76437_t, Potion.field_82731_v};
        String[] keys = {"fire_resistance", "haste", "invisibility", "jump_boost", "night_vision", "regeneration", "resistance", "slowness", "speed", "strength",
                "water_breathing", "weakness", "wither"};
        List<String> cells = new ArrayList<String>();
        for (int i = 0; i < keys.length; i++) {
            potions.put(keys[i], types[i]);
            // Tricks sit on odd columns and rows, four to a row: i = 0 at (1, 1), i = 5 at (3, 3),
            // i = 12 at (1, 7). Each takes the caster from the cell above, time 2 from the right
            // and, if it has power, power 2 from the left.
            int x = 2 * (i % 4) + 1, y = 2 * (i / 4) + 1;
            // A trick with three parameters takes target, time and power; one with two parameters
            // has no power.
            boolean power = make("trick_" + keys[i]).params.size() == 3;
            // A number cell between two neighbouring tricks, such as 21 between 11 and 31, is
            // added twice with the same value.
            cells.add("" + x + y + " trick_" + keys[i] + " target:U time:R" + (power ? " power:L" : ""));
            cells.add("" + x + (y - 1) + " selector_caster");
            cells.add("" + (x - 1) + y + " 2");
            cells.add("" + (x + 1) + y + " 2");
        }
        EntityPlayerMP caster = cast(world, cells.toArray(new String[0]));
        // An empty chat means none of the thirteen tricks reported an error.
        assertEquals(Arrays.asList(), chat(caster));
        for (Map.Entry<String, Potion> potion : potions.entrySet()) {
            PotionEffect effect = caster.func_70660_b(potion.getValue());
            boolean power = make("trick_" + potion.getKey()).params.size() == 3;
            // Time 2 gives a duration of 40. Power 2 gives an amplifier of 1, and tricks without
            // power give 0.
            assertEquals(Arrays.asList(40, power ? 1 : 0), Arrays.asList(effect.func_76459_b(), effect.func_76458_c()), potion.getKey());
        }
        // Time 2.5 is rejected as not an integer, power 6 as above 5, and an item target as not a
        // living entity.
        check(world, r("[Psi] Positive integer required at 5,5", "trick_speed", "selector_caster", "2.5", "1"),
                r("[Psi] Power must be an integer from 1 to 5 at 5,5", "trick_speed", "selector_caster", "2", "6"),
                r("[Psi] Target is not a living entity", "trick_speed", "operator_random_entity>selector_nearby_items", "2", "1"));
    }

    @Test
    void infusionTricksByTier() {
        World world = HostStart.serverWorld();
        List<EntityItem> items = new ArrayList<EntityItem>();
        // Three stacks of 2, each of a different item, lie at (1.5, 64, 0.5).
        for (Item item : new Item[] {Items.field_151043_k, Items.field_151045_i, Items.field_151044_h}) {
            items.add(new EntityItem(world, 1.5, 64, 0.5, new ItemStack(item, 2)));
            world.func_72838_d(items.get(items.size() - 1));
        }
        List<Item> got = new ArrayList<Item>();
        // Each infusion tier runs on the same three stacks in turn, and after each tier the item
        // of every stack is recorded, giving nine entries.
        for (String key : new String[] {"trick_infusion", "trick_greater_infusion", "trick_ebony_ivory"}) {
            EntityPlayerMP player = player(world);
            player.field_71093_bK = 1;
            assertEquals("", eval(player, key));
            for (EntityItem item : items) got.add(item.func_92059_d().func_77973_b());
        }
        Map<String, Item> psi = Content.ITEMS;
        // Each tier converts only one of the three items: the first becomes psimetal, the second
        // psigem and the third ebony_substance. Converted stacks stay converted for the later
        // tiers.
        assertEquals(Arrays.asList(psi.get("psimetal"), Items.field_151045_i, Items.field_151044_h, psi.get("psimetal"), psi.get("psigem"), Items.field_151044_h,
                psi.get("psimetal"), psi.get("psigem"), psi.get("ebony_substance")), got);
        // The converted third stack keeps its count of 2.
        assertEquals(2, items.get(2).func_92059_d().field_77994_a);
    }
}
