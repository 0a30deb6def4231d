/*
 * Exercises three handheld items, each on a fresh server world from H.player. The flash ring casts
 * its stored spell through a carried CAD, with cost and cooldown. The spell drive moves a spell to
 * and from a programmer block. The vector ruler records a vector that selector_ruler_vector later
 * reads. Energy checks start from the 5000 a fresh player has.
 */
package psi.backport;

import static org.junit.jupiter.api.Assertions.*;

import host.HostStart;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import psi.backport.forge.Content;
import psi.backport.forge.ItemCAD;
import psi.backport.forge.TileProgrammer;
import psi.backport.spell.SampleSpells;

class ItemsTest {
    @BeforeAll
    static void load() throws Exception {
        HostStart.load();
    }

    /** J10: the ring casts its spell through the carried CAD at double cost, then waits 100 ticks. */
    @Test
    void flashRingCastsWithCooldown() throws Exception {
        ItemStack ring = H.item("flash_ring");
        // The ring's own tag holds the jump spell under "spell"; this is what gets cast, not the
        // CAD's debug spell.
        ItemCAD.tag(ring).func_74782_a("spell", SampleSpells.jump().write());
        EntityPlayerMP p = H.player(ring);
        // With no CAD anywhere in the inventory, use does nothing and the player's vertical motion
        // stays 0.
        H.use(p);
        assertEquals(0, p.field_70181_x);
        p.field_71071_by.field_70462_a[4] = ItemCAD.sample(SampleSpells.debug());
        H.use(p);
        assertTrue(p.field_70181_x > 0.5);
        assertEquals(5000 - H.jumpCost(2), H.state(p).func_74762_e("energy"));
        // 50 ticks after the cast the ring is still waiting, so use costs 0. After another 50, 100
        // ticks have passed, so it casts again at double cost. energy is read after each wait, so
        // regeneration during the ticks does not skew the difference.
        for (int cost : new int[] {0, H.jumpCost(2)}) {
            H.tick(50);
            int before = H.state(p).func_74762_e("energy");
            H.use(p);
            assertEquals(before - cost, H.state(p).func_74762_e("energy"));
        }
    }

    /** J11: an empty drive stores the programmer's spell, a full one loads it back, sneak-use erases it. */
    @Test
    void driveStoresLoadsErases() throws Exception {
        EntityPlayerMP p = H.player(H.item("spell_drive"));
        World w = H.world(p);
        w.func_147465_d(2, 64, 0, Content.BLOCKS.get("programmer"), 0, 3);
        TileProgrammer tile = (TileProgrammer) w.func_147438_o(2, 64, 0);
        ItemStack drive = p.func_70694_bm();
        // The programmer starts with the Hello Psi sample; using the empty drive on it returns
        // true and copies that spell.
        assertTrue(drive.func_77943_a(p, w, 2, 64, 0, 1, 0.5f, 1, 0.5f));
        assertEquals("Hello Psi", ItemCAD.tag(drive).func_74775_l("spell").func_74779_i("spellName"));
        // The tile's spell is replaced with Jump so that the next use proves the drive writes its
        // Hello Psi back into the tile.
        tile.spell = SampleSpells.jump();
        drive.func_77943_a(p, w, 2, 64, 0, 1, 0.5f, 1, 0.5f);
        assertEquals("Hello Psi", tile.spell.getName());
        assertEquals("[Psi] Stored: Hello Psi\n[Psi] Loaded: Hello Psi\n", H.chat(p));
        // Plain use keeps the stored spell; only sneak-use erases it.
        H.use(p);
        assertTrue(ItemCAD.tag(drive).func_74764_b("spell"));
        p.func_70095_a(true);
        H.use(p);
        assertFalse(ItemCAD.tag(drive).func_74764_b("spell"));
    }

    /** J12: the ruler measures from its origin block to the next; selector_ruler_vector reads it. */
    @Test
    void rulerMeasuresVector() throws Exception {
        EntityPlayerMP p = H.player(H.item("vector_ruler"));
        World w = H.world(p);
        ItemStack ruler = p.func_70694_bm();
        ruler.func_77943_a(p, w, 1, 64, 1, 1, 0, 0, 0);
        // The origin (1,64,1) and the next block (4,64,-2) differ by (3,0,-3).
        ruler.func_77943_a(p, w, 4, 64, -2, 1, 0, 0, 0);
        assertTrue(H.chat(p).endsWith("[Psi] Ruler: (3.0, 0.0, -3.0)\n"));
        p.field_71071_by.field_70462_a[1] = ItemCAD.sample(H.debug(H.p("selector_ruler_vector")));
        // Moving the hotbar selection to slot 1 makes the CAD the held item that H.use casts from.
        p.field_71071_by.field_70461_c = 1;
        H.use(p);
        assertTrue(H.chat(p).endsWith("\n(3.0, 0.0, -3.0)\n"));
        // Sneaking makes the next use restart from the clicked block, so the message shows its
        // absolute position (7,64,7).
        p.func_70095_a(true);
        ruler.func_77943_a(p, w, 7, 64, 7, 1, 0, 0, 0);
        assertTrue(H.chat(p).endsWith("[Psi] Ruler: (7.0, 64.0, 7.0)\n"));
    }
}
