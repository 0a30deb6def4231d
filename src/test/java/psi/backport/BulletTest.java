package psi.backport;

import static org.junit.jupiter.api.Assertions.*;

import host.HostStart;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import psi.backport.forge.SpellEntity;
import psi.backport.spell.SampleSpells;

class BulletTest {
    @BeforeAll
    static void load() throws Exception {
        HostStart.load();
    }

    /** A player over stone at y 63 whose CAD holds a bullet of the kind, looking straight down. */
    static EntityPlayerMP caster(String kind, boolean down) throws Exception {
        EntityPlayerMP p = H.player(H.cad(kind, SampleSpells.debug()));
        H.world(p).func_147465_d(0, 63, 0, Blocks.field_150348_b, 0, 3);
        if (down) p.field_70125_A = 90;
        return p;
    }

    static SpellEntity spell(EntityPlayerMP p) {
        for (Object o : H.world(p).field_72996_f) if (o instanceof SpellEntity) return (SpellEntity) o;
        return null;
    }

    /** J7: a projectile flies to the block ahead and casts its spell there. */
    @Test
    void projectileCastsAtTheHit() throws Exception {
        EntityPlayerMP p = H.player(H.cad("spell_bullet_projectile", H.debug(H.p("operator_entity_position", "target", "1"), H.p("selector_focal_point"))));
        H.world(p).func_147465_d(0, 65, 5, Blocks.field_150348_b, 0, 3);
        H.use(p);
        assertEquals("", H.chat(p));
        assertNotNull(spell(p));
        H.tick(10);
        assertTrue(H.chat(p).matches("\\(0\\.5, 65\\.6[0-9]*, 4\\.95\\)\n"), H.chat(p));
        assertNull(spell(p));
    }

    /** J7, J9: a charge rests until the owner's detonator is used within 32 blocks; it saves and loads. */
    @Test
    void chargeWaitsForTheDetonator() throws Exception {
        EntityPlayerMP p = caster("spell_bullet_charge", true);
        H.use(p);
        H.tick(20);
        SpellEntity charge = spell(p);
        assertEquals(64.05, charge.field_70163_u, 1e-9);
        NBTTagCompound saved = new NBTTagCompound();
        charge.func_70109_d(saved);
        H.world(p).func_72900_e(charge);
        SpellEntity loaded = new SpellEntity(H.world(p));
        loaded.func_70020_e(saved);
        H.world(p).func_72838_d(loaded);
        p.field_71071_by.field_70462_a[0] = H.item("detonator");
        p.func_70107_b(40, 64, 0);
        H.use(p);
        H.tick(100);
        assertEquals("", H.chat(p));
        p.func_70107_b(0, 64, 0);
        H.use(p);
        assertEquals("42.0\n", H.chat(p));
        assertTrue(loaded.field_70128_L);
    }

    /** J7: a mine casts on the first tick after something has left it; a grenade on its timer. */
    @Test
    void mineAndGrenade() throws Exception {
        EntityPlayerMP p = caster("spell_bullet_mine", true);
        H.use(p);
        H.tick(10);
        p.func_70107_b(10, 64, 0);
        H.tick(40);
        EntityPig pig = new EntityPig(H.world(p));
        pig.func_70107_b(0.5, 64, 0.5);
        H.world(p).func_72838_d(pig);
        H.tick(5);
        assertEquals("", H.chat(p));
        pig.func_70107_b(5, 64, 5);
        H.tick(1);
        assertEquals("42.0\n", H.chat(p));

        p = caster("spell_bullet_grenade", true);
        H.use(p);
        H.tick(55);
        assertEquals("", H.chat(p));
        H.tick(10);
        assertEquals("42.0\n", H.chat(p));
    }

    /** J7: a circle casts 20 times with the loop index, then goes. */
    @Test
    void circleCastsTwentyTimes() throws Exception {
        EntityPlayerMP p = H.player(H.cad("spell_bullet_circle", H.debug(H.p("selector_loopcast_index"))));
        p.field_70125_A = 90;
        H.world(p).func_147465_d(0, 60, 0, Blocks.field_150348_b, 0, 3);
        H.use(p);
        assertEquals(61, spell(p).field_70163_u, 1e-9);
        H.tick(200);
        String out = H.chat(p);
        assertEquals(20, out.split("\n").length);
        assertTrue(out.startsWith("0.0\n1.0\n") && out.endsWith("19.0\n"));
        assertNull(spell(p));
    }

    /** J8: a loop bullet casts at once and every 5 ticks with the loop index; a second use or a slot change stops it. */
    @Test
    void loopRecastsUntilStopped() throws Exception {
        EntityPlayerMP p = H.player(H.cad("spell_bullet_loop", H.debug(H.p("selector_loopcast_index"))));
        H.use(p);
        H.tick(10);
        assertEquals("0.0\n1.0\n2.0\n", H.chat(p));
        H.use(p);
        H.tick(10);
        assertEquals("0.0\n1.0\n2.0\n", H.chat(p));
        H.use(p);
        H.tick(5);
        p.field_71071_by.field_70461_c = 1;
        p.field_71071_by.field_70462_a[1] = p.field_71071_by.field_70462_a[0];
        H.tick(10);
        assertEquals("0.0\n1.0\n2.0\n0.0\n1.0\n", H.chat(p));
    }
}
