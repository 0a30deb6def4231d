/*
 * JUnit tests that cast from CADs held by a test player and check the player's saved state, the
 * CAD's data, chat and world. They cover the creative tab's CADs, Psi and battery spending with
 * overflow damage and throttling, sneak-use socket loading and cycling, and psidust infusion from
 * an empty socket.
 */
package psi.backport;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import host.HostStart;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import psi.backport.forge.CADData;
import psi.backport.forge.Content;
import psi.backport.forge.ItemCAD;
import psi.backport.spell.SampleSpells;

class CastingTest {
    @BeforeAll
    static void load() throws Exception {
        HostStart.load();
    }

    /** J3: the creative tab's six assembled CADs cast a Jump bullet; the two samples cast as shipped. */
    @Test
    void creativeTabCadsCast() throws Exception {
        // The tab must list eight CADs: the first six each get a Jump bullet in socket 0 here,
        // while the last two cast as shipped.
        List<ItemStack> tab = new ArrayList<>();
        Content.cad.func_150895_a(Content.cad, Content.TAB, tab);
        assertEquals(8, tab.size());
        Set<Object> assemblies = new HashSet<>();
        for (int i = 0; i < 8; i++) {
            ItemStack cad = tab.get(i);
            assemblies.add(CADData.component(cad, "assembly").func_77973_b());
            if (i < 6) CADData.putBullet(cad, 0, H.bullet("spell_bullet", SampleSpells.jump()));
            EntityPlayerMP p = H.player(cad);
            H.use(p);
            if (i == 6) assertEquals("42.0\n", H.chat(p));
            else assertTrue(p.field_70181_x > 0.5, i + " " + H.chat(p));
        }
        assertEquals(6, assemblies.size());
    }

    /** J4: cost from efficiency, Psi then battery spent, the deficit as damage; errors with the sound; the throttle. */
    @Test
    void castSpendsAndReportsErrors() throws Exception {
        EntityPlayerMP p = H.player(ItemCAD.sample(SampleSpells.jump()));
        H.use(p);
        // Energy is expected to start at 5000, and the cast removes exactly H.jumpCost(1).
        assertEquals(5000 - H.jumpCost(1), H.state(p).func_74762_e("energy"));
        assertTrue(p.field_70181_x > 0.5);
        double motion = p.field_70181_x;
        // A second use straight away must leave the upward motion unchanged, since casting is
        // throttled.
        H.use(p);
        assertEquals(motion, p.field_70181_x, "throttled");

        p = H.player(ItemCAD.sample(SampleSpells.jump()));
        // Energy 10 short of the cost: Psi falls to 0 and the other 10 comes out of the battery
        // charge.
        H.state(p).func_74768_a("energy", H.jumpCost(1) - 10);
        CADData.data(p.func_70694_bm()).func_74768_a("batteryCharge", H.overflow());
        H.use(p);
        assertEquals(0, H.state(p).func_74762_e("energy"));
        assertEquals(H.overflow() - 10, CADData.data(p.func_70694_bm()).func_74762_e("batteryCharge"));

        p = H.player(ItemCAD.sample(SampleSpells.jump()));
        // With 2 energy the cast still goes through and the deficit, cost minus 2, is taken as
        // damage at 125 per health point from 20.
        H.state(p).func_74768_a("energy", 2);
        H.use(p);
        assertTrue(p.field_70181_x > 0.5);
        assertTrue(H.state(p).func_74767_n("overflowed"));
        assertEquals(20 - (H.jumpCost(1) - 2) / 125f, p.func_110143_aJ(), 1e-4);
        H.tick(5);
        // Five ticks after the overflow, another use is refused with Psi depleted.
        H.use(p);
        assertTrue(H.chat(p).contains("Psi depleted"));

        ItemStack coreless = ItemCAD.sample(SampleSpells.debug());
        // Removing the core makes the CAD incomplete, which must print the missing-parts message
        // and play a compile_error sound.
        CADData.putComponent(coreless, "core", null);
        p = H.player(coreless);
        H.use(p);
        assertEquals("[Psi] CAD needs an assembly, core, and socket.\n", H.chat(p));
        assertTrue(H.world(p).sounds.get(0).startsWith("psi:compile_error"));
    }

    /** J5: sneak-use loads the first carried bullet into the selected socket, cycles without one, asks for a socket. */
    @Test
    void sneakUseLoadsOrCycles() throws Exception {
        EntityPlayerMP p = H.player(ItemCAD.sample(SampleSpells.debug()));
        // Sneaking with a grenade bullet in slot 5 loads it into socket 0, and the debug bullet
        // there moves to slot 1.
        p.func_70095_a(true);
        ItemStack jump = H.bullet("spell_bullet_grenade", SampleSpells.jump());
        p.field_71071_by.field_70462_a[5] = jump;
        H.use(p);
        ItemStack cad = p.func_70694_bm();
        assertTrue(ItemStack.func_77989_b(jump, CADData.bullet(cad, 0)));
        assertEquals("Hello Psi", p.field_71071_by.field_70462_a[1].func_77978_p().func_74775_l("spell").func_74779_i("spellName"));
        assertNull(p.field_71071_by.field_70462_a[5]);
        p.field_71071_by.field_70462_a[1] = null;
        // With no bullet carried, four sneak-uses cycle the selected socket round back to 0.
        for (int i = 0; i < 4; i++) H.use(p);
        assertEquals(0, CADData.selected(cad));
        assertTrue(H.chat(p).contains("Selected spell socket 2\n"));
        p = H.player(CADData.assembled("cad_assembly_iron", "cad_core_basic", null, null));
        p.func_70095_a(true);
        H.use(p);
        assertEquals("[Psi] Install a CAD Socket at an assembler.\n", H.chat(p));
    }

    /** J6: with an empty socket, redstone within 8 blocks becomes psidust for 100 Psi. */
    @Test
    void emptySocketInfuses() throws Exception {
        EntityPlayerMP p = H.player(CADData.assembled("cad_assembly_iron", "cad_core_basic", "cad_socket_basic", "cad_battery_basic"));
        // Redstone at x 3 lies inside the 8-block reach and converts; the stack at x 9 lies
        // outside.
        EntityItem near = new EntityItem(H.world(p), 3, 64, 0, new ItemStack(Items.field_151137_ax, 5));
        EntityItem far = new EntityItem(H.world(p), 9, 64, 0, new ItemStack(Items.field_151137_ax));
        H.world(p).func_72838_d(near);
        H.world(p).func_72838_d(far);
        H.use(p);
        assertEquals("5xpsi:psidust@0", near.func_92059_d().toString());
        assertEquals(Items.field_151137_ax, far.func_92059_d().func_77973_b());
        // Converting the stack of five costs 100 Psi in all: 5000 down to 4900.
        assertEquals(4900, H.state(p).func_74762_e("energy"));
    }
}
