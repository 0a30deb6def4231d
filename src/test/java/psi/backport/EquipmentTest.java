/*
 * Tests psimetal tools and exosuit pieces: choosing a socket by packet or controller, casting on
 * block break, hit, jump, hurt, every tick and sensor change, and repair paid in Psi. piece puts a
 * bullet holding the spell into socket 0 of a psimetal item. wearer adds a sample CAD in inventory
 * slot 8 so worn or held pieces have a CAD to cast through. pig spawns a pig at (5,64,5), which
 * later reads back as "(5.0, 64.0, 5.0)". Each fixture player comes from H.player, so chat and Psi
 * start fresh.
 */
package psi.backport;

import static org.junit.jupiter.api.Assertions.*;

import host.HostStart;
import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import psi.backport.forge.CADData;
import psi.backport.forge.ItemCAD;
import psi.backport.forge.PsimetalEquipment;
import psi.backport.forge.SelectSocketPacket;
import psi.backport.spell.SampleSpells;
import psi.backport.spell.SpellDocument;

class EquipmentTest {
    @BeforeAll
    static void load() throws Exception {
        HostStart.load();
    }

    /** A Psimetal piece whose socket 0 holds a bullet with the spell. */
    static ItemStack piece(String id, SpellDocument doc) {
        // The id gets the "psimetal_" prefix, so piece("pickaxe", …) builds psimetal_pickaxe.
        ItemStack stack = H.item("psimetal_" + id);
        CADData.putBullet(stack, 0, H.bullet("spell_bullet", doc));
        return stack;
    }

    /** A player holding the stack, with a CAD carried in slot 8. */
    static EntityPlayerMP wearer(ItemStack held) throws Exception {
        EntityPlayerMP p = H.player(held);
        p.field_71071_by.field_70462_a[8] = ItemCAD.sample(SampleSpells.debug());
        return p;
    }

    static EntityPig pig(World w) {
        EntityPig pig = new EntityPig(w);
        pig.func_70107_b(5, 64, 5);
        w.func_72838_d(pig);
        return pig;
    }

    /** J19: SelectSocketPacket selects a CAD's or a piece's socket, and worn pieces' through the controller (codes 100-115). */
    @Test
    void selectSocketPacket() throws Exception {
        EntityPlayerMP p = wearer(ItemCAD.sample(SampleSpells.debug()));
        ItemStack cad = p.func_70694_bm();
        // Three packets go out before any tick; the selection stays 0 until the server ticks, and
        // then only slot 2 remains selected.
        for (int slot : new int[] {2, 4, -1}) H.toServer(p, new SelectSocketPacket(slot));
        assertEquals(0, CADData.selected(cad));
        H.tick(1);
        assertEquals(2, CADData.selected(cad));
        // Swapping a psimetal sword into the held slot makes the next packet select a socket on
        // the sword instead of the CAD.
        p.field_71071_by.field_70462_a[0] = H.item("psimetal_sword");
        H.toServer(p, new SelectSocketPacket(3));
        H.tick(1);
        assertEquals(3, CADData.selected(p.func_70694_bm()));

        p.field_71071_by.field_70462_a[0] = H.item("exosuit_controller");
        ItemStack legs = H.item("psimetal_exosuit_leggings"), boots = H.item("psimetal_exosuit_boots");
        p.field_71071_by.field_70460_b[1] = legs;
        p.field_71071_by.field_70460_b[0] = boots;
        // With the controller held, the code reaches the worn pieces rather than the held item:
        // the leggings move to socket 2 and the boots stay at 0.
        H.toServer(p, new SelectSocketPacket(106));
        H.tick(1);
        assertEquals(2, CADData.selected(legs));
        assertEquals(0, CADData.selected(boots));
        // Sneak-using the controller sets both worn pieces to the same socket, 3 here.
        p.func_70095_a(true);
        H.use(p);
        assertEquals(3, CADData.selected(legs));
        assertEquals(3, CADData.selected(boots));
    }

    /** J20: a tool casts on breaking a block (block and face known) and the sword on a hit; disabled at full damage. */
    @Test
    void toolsCast() throws Exception {
        // The first debug trick at (4,4) prints the broken block's position. The second at (5,4)
        // prints the broken face, read from (5,3).
        SpellDocument doc = H.debug(H.p("selector_block_broken"));
        doc.setPiece(5, 4, H.p("trick_debug", "target", "1"));
        doc.setPiece(5, 3, H.p("selector_block_side_broken"));
        EntityPlayerMP p = wearer(piece("pickaxe", doc));
        World w = H.world(p);
        p.field_70177_z = -90;
        // The stone is placed at (2,65,0), so the break reports that position and the face vector
        // (-1,0,0) for the yaw set just before.
        w.func_147465_d(2, 65, 0, Blocks.field_150348_b, 0, 3);
        p.field_71134_c.func_73084_b(2, 65, 0);
        assertEquals("(2.0, 65.0, 0.0)\n(-1.0, 0.0, 0.0)\n", H.chat(p));
        // One break costs the pickaxe one point of damage.
        assertEquals(1, p.func_70694_bm().func_77960_j());
        // Asking for 5000 damage leaves 900, and at that level the next break must not cast: the
        // chat stays at its two earlier lines.
        p.func_70694_bm().func_77964_b(5000);
        assertEquals(900, p.func_70694_bm().func_77960_j());
        H.tick(10);
        w.func_147465_d(2, 65, 0, Blocks.field_150348_b, 0, 3);
        p.field_71134_c.func_73084_b(2, 65, 0);
        assertEquals(2, p.chat.size());

        p = wearer(piece("sword", H.debug(H.p("operator_entity_position", "target", "1"), H.p("selector_attack_target"))));
        // Hitting the pig with the sword makes selector_attack_target report the pig's spawn
        // position.
        p.func_70694_bm().func_77961_a(pig(H.world(p)), p);
        assertEquals("(5.0, 64.0, 5.0)\n", H.chat(p));
    }

    /** J20: a damaged tool carried outside the hand repairs one point for 150 Psi every 16 ticks. */
    @Test
    void toolsRepairForPsi() throws Exception {
        // Nothing is held, so the axe in slot 3 is carried outside the hand and qualifies for
        // repair.
        EntityPlayerMP p = H.player(null);
        ItemStack axe = H.item("psimetal_axe");
        axe.func_77964_b(5);
        p.field_71071_by.field_70462_a[3] = axe;
        H.tick(1);
        assertEquals(4, axe.func_77960_j());
        // The expected energy is the 5000 start minus 150 for one repaired point, plus 25 gained
        // in the same tick.
        assertEquals(5000 - 150 + 25, H.state(p).func_74762_e("energy"));
        // Fifteen more ticks bring no repair; the sixteenth repairs the next point.
        H.tick(15);
        assertEquals(4, axe.func_77960_j());
        H.tick(1);
        assertEquals(3, axe.func_77960_j());
    }

    /** J21: boots cast on jump, the chestplate on hurt (a missing attacker is an error), damage and discount, leggings every tick. */
    @Test
    void exosuitTriggers() throws Exception {
        EntityPlayerMP p = wearer(null);
        ItemStack[] armor = p.field_71071_by.field_70460_b;
        armor[0] = piece("exosuit_boots", SampleSpells.debug());
        // The jump event is posted straight to the Forge bus, and the boots' debug spell prints
        // 42.0.
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(p));
        assertEquals("42.0\n", H.chat(p));

        armor[2] = piece("exosuit_chestplate", H.debug(H.p("operator_entity_position", "target", "1"), H.p("selector_attacker")));
        EntityPig pig = pig(H.world(p));
        // The override returns the pig, so selector_attacker in the chestplate spell has an entity
        // to read.
        DamageSource source = new DamageSource("mob") {
            @Override
            public Entity func_76346_g() {
                return pig;
            }
        };
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(p, source, 2));
        // endsWith is used because the chat still holds the boots' earlier line.
        assertTrue(H.chat(p).endsWith("42.0\n(5.0, 64.0, 5.0)\n"));
        H.tick(5);
        // A "fall" source has no attacking entity, so the spell fails and reports "Null target" in
        // chat.
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(p, new DamageSource("fall"), 2));
        assertTrue(H.chat(p).endsWith("(5.0, 64.0, 5.0)\n[Psi] Null target\n"));
        CADData.putBullet(armor[2], 0, H.bullet("spell_bullet", SampleSpells.jump()));
        H.tick(5);
        int before = H.state(p).func_74762_e("energy");
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(p, source, 2));
        assertTrue(p.field_70181_x > 0.5);
        // The chestplate's spell is charged 150 Psi less than the jump sample's normal cost from
        // this CAD.
        assertEquals(before - (H.jumpCost(1) - 150), H.state(p).func_74762_e("energy"));
        // For these arguments the chestplate's absorb ratio is 6/25, that is 0.24.
        assertEquals(6 / 25.0, ((PsimetalEquipment.Armor) armor[2].func_77973_b()).getProperties(p, armor[2], source, 2, 2).AbsorbRatio);

        p = wearer(null);
        p.field_71071_by.field_70460_b[1] = piece("exosuit_leggings", SampleSpells.debug());
        // The leggings cast once per tick: three ticks give three lines.
        H.tick(3);
        assertEquals("42.0\n42.0\n42.0\n", H.chat(p));
    }

    /** J21, J9: a helmet sensor casts when it turns active; the trigger sensor fires through the detonator. */
    @Test
    void helmetSensors() throws Exception {
        EntityPlayerMP p = wearer(null);
        ItemStack helmet = piece("exosuit_helmet", SampleSpells.debug());
        CADData.putComponent(helmet, "sensor", H.item("exosuit_sensor_light"));
        p.field_71071_by.field_70460_b[3] = helmet;
        // The light sensor does not cast while nothing changes over two ticks.
        H.tick(2);
        assertEquals("", H.chat(p));
        World w = H.world(p);
        // Placing stone above the player at y 70, removing it, and placing it again yields exactly
        // two casts in total.
        w.func_147465_d(0, 70, 0, Blocks.field_150348_b, 0, 3);
        H.tick(45);
        w.func_147468_f(0, 70, 0);
        H.tick(1);
        w.func_147465_d(0, 70, 0, Blocks.field_150348_b, 0, 3);
        H.tick(1);
        assertEquals("42.0\n42.0\n", H.chat(p));

        p = wearer(H.item("detonator"));
        helmet = piece("exosuit_helmet", SampleSpells.debug());
        CADData.putComponent(helmet, "sensor", H.item("exosuit_sensor_trigger"));
        p.field_71071_by.field_70460_b[3] = helmet;
        // Using the held detonator fires the helmet's trigger sensor, which casts the helmet's
        // debug spell once.
        H.use(p);
        assertEquals("42.0\n", H.chat(p));
    }
}
