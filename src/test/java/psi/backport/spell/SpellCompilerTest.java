/*
 * Tests how spell NBT is read and checked: legacy and current cell layouts, connectors and cross
 * connectors, the reasons a cast is refused, error catching and suppression, name length, CAD
 * potency and energy cost, and the spell cache. Most cases use errors, which casts cells with a
 * fresh player and returns its chat, and refused, which compares only the first chat line with the
 * reason after the [Psi] prefix.
 */
package psi.backport.spell;

import static org.junit.jupiter.api.Assertions.*;
import static psi.backport.spell.Grid.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.HostStart;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import psi.backport.api.spell.Spell;
import psi.backport.forge.CADData;
import psi.backport.forge.Content;
import psi.backport.forge.ItemCAD;
import psi.backport.forge.ServerEvents;

class SpellCompilerTest {
    @BeforeAll
    static void load() throws Exception {
        HostStart.load();
    }

    /**
     * Builds one cell in the legacy layout: position under spellPosX and spellPosY, key and params
     * under spellData, with a full param name mapped to a side number.
     */
    private static NBTTagCompound cell(int x, int y, String key, String param, int side) {
        NBTTagCompound data = new NBTTagCompound(), params = new NBTTagCompound(), entry = new NBTTagCompound();
        data.func_74778_a("spellKey", key);
        params.func_74768_a(param, side);
        data.func_74782_a("params", params);
        entry.func_74768_a("spellPosX", x);
        entry.func_74768_a("spellPosY", y);
        entry.func_74782_a("spellData", data);
        return entry;
    }

    private static List<String> errors(String... cells) {
        return chat(cast(HostStart.serverWorld(), cells));
    }

    @Test
    void legacyAndCurrentFormsConnectorsAndCrossConnectorsCompileAndCast() {
        // Legacy cells (spellPosX, spellData, spellKey, full param names) beside a current "_psi:" key.
        NBTTagCompound root = new NBTTagCompound();
        NBTTagList list = new NBTTagList();
        // Side 1 is up in the grid's numbering, so the debug at 4,4 reads the number placed at
        // 4,3.
        list.func_74742_a(cell(4, 4, "psi:trick_debug", "psi.spellparam.target", 1));
        NBTTagCompound number = SampleSpells.number(7);
        // The number uses the current x, y and data fields and a _psi: key, so both layouts are
        // read in one spell.
        number.func_74778_a("key", "_psi:constant_number");
        NBTTagCompound entry = new NBTTagCompound();
        entry.func_74768_a("x", 4);
        entry.func_74768_a("y", 3);
        entry.func_74782_a("data", number);
        list.func_74742_a(entry);
        root.func_74757_a("validSpell", true);
        root.func_74778_a("spellName", "Legacy");
        root.func_74782_a("spellList", list);
        ItemStack bullet = new ItemStack(Content.ITEMS.get("spell_bullet"));
        ItemCAD.tag(bullet).func_74782_a("spell", root);
        EntityPlayerMP player = player(HostStart.serverWorld());
        CADData.putBullet(player.func_70694_bm(), 0, bullet);
        HostStart.use(player);
        assertEquals(Arrays.asList("7.0"), chat(player));

        // Connector chain, and two paths crossing one cross connector.
        assertEquals(Arrays.asList("5.0", "2.0", "1.0"), errors("00 5", "10 connector target:L", "11 connector target:U", "12 trick_debug target:U",
                "34 cross_connector from1:U to1:D from2:R to2:L", "33 1", "44 2", "35 trick_debug target:U", "24 trick_debug target:R"));
    }

    private static void refused(String reason, String... cells) {
        assertEquals("[Psi] " + reason, errors(cells).get(0));
    }

    @Test
    void badWiringIsRefusedWithItsReason() {
        // Positions in messages read one past the cell's x and y: the debug at cell 44 shows as
        // 5,5.
        refused("Missing psi.spellparam.target at 5,5", "44 trick_debug target:U");
        refused("Missing psi.spellparam.target", "44 trick_debug");
        refused("Wrong input type for psi.spellparam.target", "44 trick_add_motion target:U direction:L speed:R", "43 1", "34 selector_caster", "54 1");
        // The speed comes from selector_time, which is not a constant.
        refused("Constant required for psi.spellparam.speed", "44 trick_add_motion target:U direction:L speed:R", "43 selector_caster",
                "34 operator_entity_look target:U", "33 selector_caster", "54 selector_time");
        // 1e999 parses to infinity as a Java double and is refused as a constant.
        refused("Invalid number constant", "44 trick_debug target:U", "43 1e999");
        refused("Circular connector arrows", "44 trick_debug target:U", "43 connector target:R", "53 connector target:L");
        // Each sum reads the other, and the loop is reported at the sum in cell 43.
        refused("Circular arrows at 5,4", "44 trick_debug target:U", "43 operator_sum number1:R number2:U", "42 1", "53 operator_sum number1:L number2:U", "52 1");
        refused("Two parameters cannot use the same side", "44 trick_debug target:U number:U", "43 1");
        refused("A spell needs at least one trick", "44 1");
        refused("Not ported: trick_nothing", "44 trick_nothing");
    }

    @Test
    void errorCatchUsesItsFallbackAndTheSuppressorSilencesErrors() {
        // The catch's target points at the failing divide at 43, and the debug reading that divide
        // gets the fallback 7.0 instead of the error.
        assertEquals(Arrays.asList("7.0"), errors("44 trick_debug target:U", "43 operator_divide number1:U number2:R", "42 1", "53 0",
                "33 error_catch target:R fallback:U", "32 7"));
        // A fallback whose type differs from the caught number result is refused.
        refused("Fallback has wrong type", "44 trick_debug target:U", "43 operator_divide number1:U number2:R", "42 1", "53 0",
                "33 error_catch target:R fallback:U", "32 selector_caster");
        refused("Division by zero", "44 trick_debug target:U", "43 operator_divide number1:U number2:R", "42 1", "53 0");
        // With a suppressor anywhere in the grid, the same failing spell prints nothing.
        assertEquals(Arrays.asList(), errors("44 trick_debug target:U", "43 operator_divide number1:U number2:R", "42 1", "53 0", "00 error_suppressor"));
    }

    @Test
    void nameLengthStatsAgainstTheCadMotionDiscountAndCache() throws Exception {
        SpellDocument doc = doc("44 trick_debug target:U", "43 1");
        doc.setName("");
        // An empty name is refused; 64 characters is the longest accepted.
        assertThrows(Exception.class, () -> new Spell(doc));
        doc.setName("x".repeat(64));
        new Spell(doc);
        doc.setName("x".repeat(65));
        assertEquals("Spell name must have 1 to 64 characters", assertThrows(Exception.class, () -> new Spell(doc)).getMessage());

        // Add-motion potency is 50 per unit of speed: the iron CAD's potency passes, one step more is refused.
        World world = HostStart.serverWorld();
        ItemStack iron = ItemCAD.sample(SampleSpells.debug());
        int potency = CADData.stat(iron, "potency"), efficiency = CADData.stat(iron, "efficiency");
        // Speed s needs 50 * s potency, so potency / 50 (integer division) is the fastest the iron
        // CAD allows.
        String[] motion = {"44 trick_add_motion target:L direction:U speed:R", "34 selector_caster", "43 operator_entity_look target:L", "33 selector_caster",
                "54 " + potency / 50};
        assertEquals(Arrays.asList(), chat(cast(HostStart.player(world, iron), motion)));
        motion[4] = "54 " + (potency / 50 + 1);
        // The needed potency is speed times 50; e.g. a potency of 230 allows speed 4 and refuses
        // speed 5 with 250 needed.
        assertEquals("[Psi] CAD potency too low: " + (potency / 50 + 1) * 50 + " needed, " + potency + " available.",
                chat(cast(HostStart.player(world, ItemCAD.sample(SampleSpells.debug())), motion)).get(0));

        // Two add-motions of speed 1 cost 90 each; only the first loses 3.
        EntityPlayerMP twice = cast(HostStart.player(world, ItemCAD.sample(SampleSpells.debug())), "44 trick_add_motion target:L direction:U speed:R",
                "34 selector_caster",
                "43 operator_entity_look target:L", "33 selector_caster", "54 1", "46 trick_add_motion target:L direction:U speed:R", "36 selector_caster",
                "45 operator_entity_look target:L", "35 selector_caster", "56 1");
        // The 177 cost is divided by the efficiency as a fraction and truncated; at efficiency 70
        // that is 177 / 0.7 = 252.86, so 4748 would remain.
        assertEquals(5000 - (int) (177 / (efficiency / 100.0)), ServerEvents.state(twice).func_74762_e("energy"));

        // The cache returns one Spell for equal tags: a copy of the tag hits the same instance,
        // while renaming it gives a new one.
        NBTTagCompound tag = doc("44 trick_debug target:U", "43 1").write();
        Spell spell = SpellCache.get(tag);
        assertSame(spell, SpellCache.get((NBTTagCompound) tag.func_74737_b()));
        tag.func_74778_a("spellName", "Other");
        assertNotSame(spell, SpellCache.get(tag));
    }
}
