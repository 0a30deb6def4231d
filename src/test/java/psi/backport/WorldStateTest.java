/*
 * Tests state the mod keeps across server ticks: delayed spells, cleanup on server stop, Psi
 * regeneration and client sync, achievements, Eidos anchor and reversal, and conjured blocks.
 * delayed stacks a trick_delay at (4,2) above the debug sample, reading the constant 10 placed at
 * (4,1). trick builds a lone trick at (4,4) whose named parameter reads a constant 1 at (4,3).
 * Each test starts from a fresh world and player through H.player.
 */
package psi.backport;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import cpw.mods.fml.common.event.FMLServerStoppedEvent;
import host.HostStart;
import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.Achievement;
import net.minecraft.world.World;
import net.minecraftforge.common.AchievementPage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.client.EnergyHud;
import psi.backport.forge.CADData;
import psi.backport.forge.Content;
import psi.backport.forge.Eidos;
import psi.backport.forge.ItemCAD;
import psi.backport.forge.ItemComponent;
import psi.backport.forge.PsiProgression;
import psi.backport.forge.ServerEvents;
import psi.backport.forge.TileConjured;
import psi.backport.spell.SampleSpells;
import psi.backport.spell.SpellCache;
import psi.backport.spell.SpellDocument;

class WorldStateTest {
    @BeforeAll
    static void load() throws Exception {
        HostStart.load();
    }

    /** Hello Psi after a trick_delay of 10 ticks. */
    static SpellDocument delayed() {
        SpellDocument doc = SampleSpells.debug();
        doc.setPiece(4, 1, SampleSpells.number(10));
        doc.setPiece(4, 2, H.p("trick_delay", "time", "1"));
        return doc;
    }

    /** A one-trick spell: the trick at (4,4) with its first param up and a constant 1 above it. */
    static SpellDocument trick(String key, String param) {
        SpellDocument doc = new SpellDocument("T");
        doc.setPiece(4, 4, H.p(key, param, "1"));
        doc.setPiece(4, 3, SampleSpells.number(1));
        return doc;
    }

    /** J27: a delayed spell resumes after its delay, and is dropped when its caster has left the world. */
    @Test
    void delayedSpellResumesOrIsDropped() throws Exception {
        EntityPlayerMP p = H.player(ItemCAD.sample(delayed()));
        H.use(p);
        // Nothing prints during the first 9 ticks; the debug output appears on the 10th.
        H.tick(9);
        assertEquals("", H.chat(p));
        H.tick(1);
        assertEquals("42.0\n", H.chat(p));
        p = H.player(ItemCAD.sample(delayed()));
        H.use(p);
        // Removing the player from the world's player list counts as the caster leaving, so the
        // pending spell never prints, even after 20 ticks.
        H.world(p).field_73010_i.remove(p);
        H.tick(20);
        assertEquals("", H.chat(p));
    }

    /** J2: the stop clears delayed spells, Eidos history, the spell cache and queued tasks. */
    @Test
    void serverStopClearsState() throws Exception {
        EntityPlayerMP p = H.player(ItemCAD.sample(delayed()));
        // Two ticks run before casting so that Eidos has a recorded position to clear.
        H.tick(2);
        H.use(p);
        boolean[] ran = {false};
        // The queued task only sets a flag, which shows whether the queue still runs after the
        // stop.
        ServerEvents.TASKS.offer(() -> ran[0] = true);
        assertNotNull(Eidos.position(p, 1));
        assertTrue(SpellCache.size() > 0);
        HostStart.fire(new FMLServerStoppedEvent());
        assertEquals(0, SpellCache.size());
        // After the stop the history is gone, so a position lookup throws instead of returning.
        assertThrows(SpellRuntimeException.class, () -> Eidos.position(p, 1));
        H.tick(20);
        assertFalse(ran[0]);
        assertEquals("", H.chat(p));
    }

    /** J18: regeneration fills the battery first, then Psi up to 5000, clears overflow when full; energy goes to the client. */
    @Test
    void regenerationAndSync() throws Exception {
        EntityPlayerMP p = H.player(ItemCAD.sample(SampleSpells.jump()));
        ItemStack cad = p.func_70694_bm();
        // Energy is 20 below the 5000 cap, overflow is flagged, regeneration waits 2 ticks, and
        // the battery is 10 short of the CAD's overflow value.
        H.state(p).func_74768_a("energy", 4980);
        H.state(p).func_74757_a("overflowed", true);
        H.state(p).func_74768_a("regenDelay", 2);
        CADData.data(cad).func_74768_a("batteryCharge", H.overflow() - 10);
        H.tick(1);
        // The first tick only counts down the delay, so energy does not change.
        assertEquals(4980, H.state(p).func_74762_e("energy"));
        H.tick(1);
        // On the second tick the battery takes its missing 10 first, and energy rises 5 to 4985;
        // overflow stays set while energy is below 5000.
        assertEquals(H.overflow(), CADData.data(cad).func_74762_e("batteryCharge"));
        assertEquals(4985, H.state(p).func_74762_e("energy"));
        assertTrue(H.state(p).func_74767_n("overflowed"));
        H.tick(1);
        // The third tick reaches the 5000 cap, and only then is overflow cleared.
        assertEquals(5000, H.state(p).func_74762_e("energy"));
        assertFalse(H.state(p).func_74767_n("overflowed"));
        H.tick(5);
        H.use(p);
        int energy = H.state(p).func_74762_e("energy");
        // A cast pushes the new energy to the client HUD at once.
        assertEquals(energy, EnergyHud.energy);
        // The HUD is reset to -1 to show that a plain tick does not resync; advancing by 10 -
        // field_70173_aa % 10 ticks reaches the next multiple of 10, where the sync happens.
        EnergyHud.energy = -1;
        H.tick(1);
        assertEquals(-1, EnergyHud.energy);
        H.tick(10 - p.field_70173_aa % 10);
        assertEquals(energy, EnergyHud.energy);
    }

    /** J24: two pages; a piece's first evaluation discovers its family; carrying psidust grants it after its parents; titles from the file. */
    @Test
    void achievements() throws Exception {
        EntityPlayerMP p = H.player(ItemCAD.sample(SampleSpells.debug()));
        // The unlocked list is held by reference; clearing it later means only grants after that
        // point are inspected.
        List<Achievement> got = p.func_147099_x().unlocked;
        H.use(p);
        // Casting evaluates trick_debug for the first time, which marks it as discovered.
        assertTrue(PsiProgression.discovered(p, "trick_debug"));
        List<AchievementPage> pages = AchievementPage.PAGES;
        assertEquals("Psi discoveries", pages.get(1).name);
        assertTrue(pages.get(1).achievements.containsAll(got));
        got.clear();
        // The held CAD is removed so that the psidust carried in slot 30 drives the next grants.
        p.field_71071_by.field_70462_a[0] = null;
        p.field_71071_by.field_70462_a[30] = H.item("psidust");
        H.tick(20);
        assertTrue(pages.get(0).achievements.containsAll(got));
        assertEquals("achievement.psi.main.psidust", got.get(got.size() - 1).field_75975_e);
        // The first grant has no parent, and each later one names the one before it as parent, so
        // the list is the chain in order, ending at psidust.
        assertNull(got.get(0).field_75992_c);
        assertEquals("Workbench of the Mind", got.get(0).func_150951_e().func_150260_c());
        for (int i = 1; i < got.size(); i++) assertSame(got.get(i - 1), got.get(i).field_75992_c);
    }

    /** J28: the anchor returns the caster after its time; the reversal rewinds two recorded ticks per tick. */
    @Test
    void eidosAnchorAndReversal() throws Exception {
        EntityPlayerMP p = H.player(ItemCAD.sample(trick("trick_eidos_anchor", "time")));
        H.use(p);
        // The player is moved after casting. With the constant 1 as time, they are still at x 10
        // after 19 ticks and return to (0.5, 64) on the 20th.
        p.func_70107_b(10, 70, 10);
        H.tick(19);
        assertEquals(10, p.field_70165_t);
        H.tick(1);
        assertEquals(0.5, p.field_70165_t);
        assertEquals(64, p.field_70163_u);

        p = H.player(ItemCAD.sample(trick("trick_eidos_reversal", "time")));
        // Thirty ticks record x positions 1.5 through 30.5. Ten ticks of reversal, at two recorded
        // ticks per tick, leave the player at 11.5, the position set on loop step 11.
        for (int i = 1; i <= 30; i++) {
            p.func_70107_b(0.5 + i, 64, 0.5);
            H.tick(1);
        }
        H.use(p);
        H.tick(10);
        assertEquals(11.5, p.field_70165_t);
    }

    /** J29: conjured blocks take the CAD's dye colour; the light variant glows; a timed one vanishes; none drops. */
    @Test
    void conjuredBlocks() throws Exception {
        ItemStack red = H.item("cad_colorizer_red");
        for (String kind : new String[] {"light", "block"}) {
            SpellDocument doc = H.debug();
            // Each kind conjures at the caster's position, read through operator_entity_position
            // from selector_caster. The block kind is expected to vanish after five ticks,
            // matching the constant 5 at (5,4).
            doc.setPiece(4, 4, H.p("trick_conjure_" + kind, "position", "1", "time", kind.equals("block") ? "4" : "0"));
            doc.setPiece(4, 3, H.p("operator_entity_position", "target", "1"));
            doc.setPiece(4, 2, H.p("selector_caster"));
            doc.setPiece(5, 4, SampleSpells.number(5));
            ItemStack cad = ItemCAD.sample(doc);
            // Putting the red dye into the CAD's "dye" component is what the conjured tile's
            // colour is checked against.
            CADData.putComponent(cad, "dye", red);
            EntityPlayerMP p = H.player(cad);
            World w = H.world(p);
            H.use(p);
            Block b = w.func_147439_a(0, 64, 0);
            // The chat is passed as the failure message, so a failed cast shows its error.
            assertSame(Content.BLOCKS.get("conjured"), b, H.chat(p));
            assertEquals(((ItemComponent) red.func_77973_b()).color, ((TileConjured) w.func_147438_o(0, 64, 0)).color);
            if (kind.equals("light")) {
                // The light variant gives light 15, has no collision box, and is then broken by
                // the player.
                assertEquals(15, b.getLightValue(w, 0, 64, 0));
                assertNull(b.func_149668_a(w, 0, 64, 0));
                p.field_71134_c.func_73084_b(0, 64, 0);
            } else {
                // The timed block still stands after 4 ticks and is gone after the 5th.
                H.tick(4);
                assertSame(b, w.func_147439_a(0, 64, 0));
                H.tick(1);
            }
            assertTrue(w.func_147437_c(0, 64, 0));
            // No item entity may exist in the world after the block goes, so neither kind drops
            // anything.
            for (Object o : w.field_72996_f) assertFalse(o instanceof EntityItem);
        }
    }
}
