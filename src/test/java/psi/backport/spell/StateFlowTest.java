/*
 * Exercises spell pieces end to end on a server world started by HostStart: state selectors,
 * memory slots and target slots, then flow control (delay, die, evaluate, loop break), then
 * charges, Eidos history, socket tricks and visual tricks. Each test builds players and spells
 * with the statically imported Grid helpers, casts, advances the server with tick where a piece
 * waits, and compares the resulting chat lines or world and item state. A cell string holds a
 * column digit, a row digit, the piece key and, for each parameter, the neighbour it reads: L, R,
 * U (row minus one) or D (row plus one).
 */
package psi.backport.spell;

import static org.junit.jupiter.api.Assertions.*;
import static psi.backport.spell.Grid.*;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.HostStart;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import psi.backport.forge.CADData;
import psi.backport.forge.Content;
import psi.backport.forge.ItemCAD;
import psi.backport.forge.ServerEvents;
import psi.backport.forge.SpellEntity;
import psi.backport.math.Vector3;

class StateFlowTest {
    @BeforeAll
    static void load() throws Exception {
        HostStart.load();
    }

    /**
     * Calls func_71217_p on the server n times in a row. Delays, loop casts and charges in these
     * tests move on through these calls, and an n of zero does nothing.
     */
    private static void tick(int n) {
        for (int i = 0; i < n; i++) MinecraftServer.func_71276_C().func_71217_p();
    }

    @Test
    void stateSelectorsSavedVectorsAndTargetSlots() {
        World world = HostStart.serverWorld();
        EntityPlayerMP player = player(world);
        ItemStack ruler = new ItemStack(Content.ITEMS.get("vector_ruler"));
        // Index i picks the tag key: i / 3 chooses s or d and i % 3 the axis, so the first three
        // values go to sx, sy, sz and the last three to dx, dy, dz.
        int[] points = {1, 64, 1, 4, 64, -2};
        for (int i = 0; i < 6; i++) ItemCAD.tag(ruler).func_74768_a("sd".charAt(i / 3) + "" + "xyz".charAt(i % 3), points[i]);
        player.field_71071_by.field_70462_a[8] = ruler;
        // The expected vector is the d point minus the s point: (4 - 1, 64 - 64, -2 - 1) = (3, 0,
        // -3).
        assertEquals("(3.0, 0.0, -3.0)", eval(player, "selector_ruler_vector"));
        // Every entry of field_71311_j gets the same 100,000,000. The check below expects 100.0
        // from selector_tick_time and 10.0 from selector_tps, that is 1000 / 100.
        Arrays.fill(MinecraftServer.func_71276_C().field_71311_j, 100_000_000L);
        // From a CAD there is no broken block, attack or damage.
        check(world, r("(0.0, 0.0, 0.0)", "selector_ruler_vector"), r("5000.0", "selector_caster_energy"), r("100.0", "selector_tick_time"), r("10.0", "selector_tps"),
                r("" + (double) world.func_82737_E(), "selector_time"), r("" + (double) CADData.stat(player.func_70694_bm(), "overflow"), "selector_caster_battery"),
                r("null", "selector_block_broken"), r("null", "selector_block_side_broken"), r("null", "selector_attack_target"), r("null", "selector_attacker"),
                r("0.0", "selector_damage_taken"), r("0.0", "selector_sucession_counter"), r("(-0.0, -0.0, 1.0)", "operator_entity_look", "selector_caster"),
                r("5.0", "constant_wrapper", "-8", "5"), r("-2.0", "constant_wrapper", "2", "-3"),
                r("[Psi] Positive memory slot required", "selector_saved_vector", "0"), r("[Psi] Position and shift are mutually exclusive", "trick_switch_target_slot", "1", "1"));

        // A save locks its slot for the rest of the cast; the CAD keeps the vector.
        player = player(world);
        ItemStack cad = player.func_70694_bm();
        CADData.saveVector(cad, 2, new Vector3(7, 8, 9));
        int slots = CADData.stat(cad, "saved_vectors");
        // Column 1 runs the save, so slot 2 from cell 00 gets the caster's position. Row 1 then
        // reads slot 3, which holds the vector stored at index 2 above. Row 2 reads slot 2 again,
        // which the save has locked, so the second line is the lock error.
        assertEquals(Arrays.asList("(7.0, 8.0, 9.0)", "[Psi] Memory slot locked during this cast"), chat(cast(player, "10 trick_save_vector number:L target:R", "00 2",
                "20 operator_entity_position target:R", "30 selector_caster", "11 trick_debug target:R", "21 selector_saved_vector number:R", "31 3",
                "12 trick_debug target:D", "13 selector_saved_vector number:L", "03 2")));
        // Spell slot numbers count from 1, so slot 2 of the spell is stored at index 1, and the
        // stored value is the caster's position.
        assertEquals("(0.5, 64.0, 0.5)", CADData.vector(cad, 1).toString());
        // Slot 0 fails in the earlier check and slot slots + 1 fails here, so a valid slot runs
        // from 1 to the CAD's saved_vectors stat.
        check(world, r("[Psi] Memory slot outside socket capacity", "selector_saved_vector", "" + (slots + 1)));

        // Item count and presence follow the target slot: shifted from the CAD's, or set outright.
        player = player(world);
        ItemStack[] main = player.field_71071_by.field_70462_a;
        main[1] = new ItemStack(Blocks.field_150347_e, 3, 0);
        main[2] = new ItemStack(Blocks.field_150346_d, 4, 0);
        main[5] = new ItemStack(Blocks.field_150347_e, 2, 0);
        // The first two lines read the slot after the CAD's, main[1]. Count adds up that item over
        // main[1] and main[5], 3 + 2 = 5, while presence gives main[1]'s 3. A shift of 2 moves to
        // main[2], so count gives 4, and presence with slot 3 also reads main[2] and gives 4.
        assertEquals(Arrays.asList("5.0", "3.0", "4.0", "2.0", "4.0"), chat(cast(player, "00 selector_item_count", "10 trick_debug target:L", "01 selector_item_presence",
                "11 trick_debug target:L", "52 trick_switch_target_slot shift:R", "62 2", "03 selector_item_count", "13 trick_debug target:L",
                "54 trick_change_slot slot:R", "64 5", "05 selector_item_presence", "15 trick_debug target:L", "26 selector_item_presence slot:R", "36 3",
                "16 trick_debug target:R")));
    }

    @Test
    void flowDelayDieEvaluateAndBreakLoop() {
        World world = HostStart.serverWorld();
        // Row 0 prints 1, row 2 waits the number of ticks in cell 12, and row 4 prints 4. Later
        // steps swap flow[2] and flow[3] to test trick_die in the same frame.
        String[] flow = {"00 trick_debug target:R", "10 1", "02 trick_delay time:R", "12 2", "04 trick_debug target:R", "14 4"};
        EntityPlayerMP player = cast(world, flow);
        assertEquals(Arrays.asList("1.0"), chat(player));
        // Two ticks match the delay of 2, after which the rest of the spell prints 4.0.
        tick(2);
        assertEquals(Arrays.asList("1.0", "4.0"), chat(player));
        flow[2] = "02 trick_die target:R";
        flow[3] = "12 0.5";
        // With 0.5 the die trick ends the spell after the first line.
        assertEquals(Arrays.asList("1.0"), chat(cast(world, flow)));
        flow[3] = "12 -1";
        // With -1 the die trick lets the spell go on, and the 4.0 arrives without any tick because
        // no delay remains. In the check below, the inverse of 0 raises division by zero, while
        // the square of 0 succeeds with an empty result.
        assertEquals(Arrays.asList("1.0", "4.0"), chat(cast(world, flow)));
        // Evaluate forces an input no trick reads.
        check(world, r("[Psi] Division by zero", "trick_evaluate", "operator_inverse>0"), r("", "trick_evaluate", "operator_square>0"));

        // The loop breaks once the number is below 1 in size; sneaking shows in the later casts.
        player = castWith(player(world), "spell_bullet_loop", "00 trick_debug target:R", "10 selector_loopcast_index", "20 trick_debug target:R",
                "30 selector_sneak_status", "11 operator_subtract number1:U number2:R", "21 2", "12 trick_break_loop number:U");
        // This is set after castWith has already run the first cast, so only that cast reports 0.0
        // for sneaking.
        player.func_70095_a(true);
        tick(30);
        // Each cast prints its index and sneak status, then breaks if index - 2 is below 1 in
        // size. Index 0 gives -2 and index 1 gives -1, and both go on; index 2 gives 0 and breaks,
        // so three casts run.
        assertEquals(Arrays.asList("0.0", "0.0", "1.0", "1.0", "2.0", "1.0"), chat(player));
        // Breaking also clears the looping flag in the player's ServerEvents state.
        assertFalse(ServerEvents.state(player).func_74767_n("looping"));
    }

    @Test
    void advancedAndVisualPieces() {
        World world = HostStart.serverWorld();
        // A detonated charge casts with itself as the focal point.
        EntityPlayerMP player = castWith(player(world), "spell_bullet_charge", "00 trick_debug target:R", "10 selector_focal_point");
        tick(4);
        // Four ticks pass without the charge casting, so the chat stays empty until the charge is
        // detonated.
        assertEquals(Arrays.asList(), chat(player));
        SpellEntity charge = (SpellEntity) world.field_72996_f.get(world.field_72996_f.size() - 1);
        // The charge is the last entity added to the world. Detonating with radius 5 from cell 43
        // makes the charge run its own spell, whose debug line prints the charge itself as the
        // focal point.
        assertEquals(Arrays.asList("1.0", "" + charge), chat(cast(player, "00 trick_debug target:R", "10 selector_nearby_charges", "44 trick_detonate radius:U", "43 5")));

        // Eidos keeps the positions of the last ticks, newest first.
        player = player(world);
        tick(1);
        player.func_70107_b(3.5, 64, 0.5);
        tick(4);
        // The player stood at (0.5, 64, 0.5) for one tick and at (3.5, 64, 0.5) for four, so
        // history entry 1 is the new position and entry 5 the old one.
        assertEquals(Arrays.asList("(0.5, 64.0, 0.5)", "(3.5, 64.0, 0.5)"), chat(cast(player, "00 trick_debug target:R", "10 selector_eidos_changelog number:R", "20 5",
                "01 trick_debug target:R", "11 selector_eidos_changelog number:R", "21 1")));
        // A fresh player has no recorded ticks yet, so even entry 1 fails.
        assertEquals("[Psi] No Eidos history for that time", eval(player(world), "selector_eidos_changelog", "1"));

        // Spin chamber moves the selected socket one step by the sign; russian roulette picks one.
        player = player(world);
        // -3 moves the selection by one step, not three; for a fresh player the next line expects
        // the last socket, sockets - 1.
        assertEquals("", eval(player, "trick_spin_chamber", "-3"));
        assertEquals(CADData.sockets(player.func_70694_bm()) - 1, CADData.selected(player.func_70694_bm()));
        player = player(world);
        assertEquals("", eval(player, "trick_russian_roulette"));
        // Roulette's pick is stored as loopSocket in the player's ServerEvents state, and it must
        // match the CAD's selected socket.
        assertEquals(ServerEvents.state(player).func_74762_e("loopSocket"), CADData.selected(player.func_70694_bm()));

        // The last play-sound argument, 2, lies outside the volume range 0 to 1. The trail with 31
        // in place of 3 is rejected because its end falls outside the radius.
        check(world, r("", "trick_play_sound", "@2,64,3", "1", "12", "0.5"), r("[Psi] Volume must be 0-1 and pitch 0-24", "trick_play_sound", "@2,64,3", "1", "12", "2"),
                r("", "trick_conjure_circle", "@2,64,3", "@0,1,0", "40", "2"), r("", "trick_particle_trail", "@2,64,3", "@0,0,2", "3", "30"),
                r("[Psi] Trail end outside radius", "trick_particle_trail", "@2,64,3", "@0,0,2", "31", "30"));
        assertTrue(world.sounds.contains("note.bd@2.0,64.0,3.0"), world.sounds.toString());
        SpellEntity circle = null, trail = null;
        // Any SpellEntity whose kind is not 4 is kept as the trail, with a later one in the list
        // replacing an earlier one.
        for (Object o : world.field_72996_f) if (o instanceof SpellEntity) if (((SpellEntity) o).kind() == 4) circle = (SpellEntity) o; else trail = (SpellEntity) o;
        // The circle keeps its position, its 40 at index 22 of field_70180_af and scale 2. The
        // trail keeps 30 at that index, scale 3 and a dz of 1 although the direction's z was 2, so
        // the direction is held at unit length.
        assertEquals(Arrays.asList(2.0, 64.0, 3.0, 40, 2f, 30, 3f, 1f), Arrays.asList(circle.field_70165_t, circle.field_70163_u, circle.field_70161_v,
                circle.field_70180_af.func_75679_c(22), circle.scale(), trail.field_70180_af.func_75679_c(22), trail.scale(), trail.dz()));
    }
}
