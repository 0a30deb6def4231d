/*
 * JUnit tests that place the mod's workstations in a test world and drive them as a player would:
 * the programmer writing bullets and taking spell edits from the channel, the assembler building a
 * CAD, and the dynamic crafting recipes. The helper at places a block at (2,64,0) and returns the
 * player, click reuses that spot, and craft posts the crafted event so parts handed back land in
 * the player's inventory.
 */
package psi.backport;

import static org.junit.jupiter.api.Assertions.*;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import host.HostStart;
import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.world.World;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import psi.backport.forge.CADData;
import psi.backport.forge.Content;
import psi.backport.forge.ContainerAssembler;
import psi.backport.forge.EditSpellPacket;
import psi.backport.forge.ItemCAD;
import psi.backport.forge.ItemComponent;
import psi.backport.forge.TileAssembler;
import psi.backport.forge.TileProgrammer;
import psi.backport.spell.SampleSpells;
import psi.backport.spell.SpellDocument;

class BlocksTest {
    @BeforeAll
    static void load() throws Exception {
        // Runs once before any test here, so all tests share one loaded host.
        HostStart.load();
    }

    /** A player facing a workstation that its item placed on stone at (2,63,0). */
    static EntityPlayerMP at(String block) throws Exception {
        Block b = Content.BLOCKS.get(block);
        EntityPlayerMP p = H.player(new ItemStack(b));
        H.world(p).func_147465_d(2, 63, 0, Blocks.field_150348_b, 0, 3);
        // A field_70177_z of 90 sets the facing from which the programmer's metadata 3 is
        // expected.
        p.field_70177_z = 90;
        // The use on (2,63,0) must succeed, and the next check requires the block one above at
        // (2,64,0), the spot click and every test read.
        assertTrue(p.func_70694_bm().func_77943_a(p, H.world(p), 2, 63, 0, 1, 0.5f, 1, 0.5f));
        assertSame(b, H.world(p).func_147439_a(2, 64, 0));
        return p;
    }

    static boolean click(EntityPlayerMP p) {
        // Activates the block at (2,64,0) with the same side and hit values used when placing it.
        return H.world(p).func_147439_a(2, 64, 0).func_149727_a(H.world(p), 2, 64, 0, p, 1, 0.5f, 1, 0.5f);
    }

    /** J13: placed facing the player; use opens it after sending the tile; a bullet gets its spell; the tile saves and syncs. */
    @Test
    void programmerBlock() throws Exception {
        EntityPlayerMP p = at("programmer");
        World w = H.world(p);
        assertEquals(3, w.func_72805_g(2, 64, 0));
        TileProgrammer tile = (TileProgrammer) w.func_147438_o(2, 64, 0);
        tile.spell = SampleSpells.jump();
        assertTrue(click(p));
        Container open = p.field_71070_bA;
        // The open container must differ from field_71069_bz, showing the click opened a new one.
        assertNotSame(p.field_71069_bz, open);
        assertTrue(open.func_75145_c(p));
        TileProgrammer client = new TileProgrammer();
        // The first packet sent on opening is taken as the tile update; a fresh client tile loaded
        // from it must carry the spell name.
        client.onDataPacket(null, (S35PacketUpdateTileEntity) p.field_71135_a.sent.get(0));
        assertEquals("Jump", client.spell.getName());
        NBTTagCompound saved = new NBTTagCompound();
        tile.func_145841_b(saved);
        TileProgrammer loaded = new TileProgrammer();
        loaded.func_145839_a(saved);
        assertEquals(tile.spell.write(), loaded.spell.write());

        // With a spell_bullet in slot 0, a second click writes the tile's spell onto the held
        // stack and reports it in chat.
        p.field_71071_by.field_70462_a[0] = H.item("spell_bullet");
        click(p);
        assertEquals("Jump", ItemCAD.tag(p.func_70694_bm()).func_74775_l("spell").func_74779_i("spellName"));
        assertEquals("[Psi] Written: Jump\n", H.chat(p));
        // At (20, 64, 0) the player is away from the block, so func_75145_c on the open container
        // must turn false.
        p.func_70107_b(20, 64, 0);
        assertFalse(open.func_75145_c(p));
    }

    /** J13, J14 server part: EditSpellPacket through the channel saves in range and refuses far or long-named spells. */
    @Test
    void editSpellPacketSavesTile() throws Exception {
        EntityPlayerMP p = at("programmer");
        TileProgrammer tile = (TileProgrammer) H.world(p).func_147438_o(2, 64, 0);
        SpellDocument doc = SampleSpells.jump();
        H.toServer(p, new EditSpellPacket(tile, doc));
        // Right after sending, the tile still holds its default spell named Hello Psi; the edit
        // shows only after H.tick(1).
        assertEquals("Hello Psi", tile.spell.getName());
        H.tick(1);
        assertEquals(doc.write(), tile.spell.write());
        assertEquals("[Psi] Saved: Jump\n", H.chat(p));
        doc.setName("x".repeat(65));
        H.toServer(p, new EditSpellPacket(tile, doc));
        H.tick(1);
        assertEquals("Jump", tile.spell.getName());
        assertTrue(H.chat(p).endsWith("[Psi] Spell rejected: Name too long\n"));
        doc.setName("Far");
        // At x 12 the player is outside the accepted range, so this edit is dropped and the name
        // stays Jump.
        p.func_70107_b(12, 64, 0);
        H.toServer(p, new EditSpellPacket(tile, doc));
        H.tick(1);
        assertEquals("Jump", tile.spell.getName());
    }

    /** J15, J16: an assembly builds a CAD inside; slots take parts by type and bullets up to the sockets; shift-click moves; breaking drops the CAD. */
    @Test
    void assemblerBuildsCad() throws Exception {
        EntityPlayerMP p = at("cad_assembler");
        ItemStack assemblies = H.item("cad_assembly_gold");
        // Two assemblies in hand: the click must move one into the assembler and leave one.
        assemblies.field_77994_a = 2;
        p.field_71071_by.field_70462_a[0] = assemblies;
        assertTrue(click(p));
        assertEquals(1, assemblies.field_77994_a);
        ContainerAssembler c = (ContainerAssembler) p.field_71070_bA;
        TileAssembler tile = c.tile;
        assertEquals("cad_assembly_gold", ((ItemComponent) CADData.component(tile.func_70301_a(0), "assembly").func_77973_b()).id);
        assertFalse(c.func_75139_a(2).func_75214_a(H.item("cad_battery_basic")));
        assertFalse(c.func_75139_a(6).func_75214_a(H.bullet("spell_bullet", SampleSpells.jump())));
        String[] parts = {"cad_battery_basic", "cad_core_basic", "cad_socket_basic"};
        // Each part in turn goes to inventory slot 9 and is moved by func_82846_b from container
        // slot 18, which must empty slot 9.
        for (int i = 0; i < 3; i++) {
            p.field_71071_by.field_70462_a[9] = H.item(parts[i]);
            assertNotNull(c.func_82846_b(p, 18));
            assertNull(p.field_71071_by.field_70462_a[9]);
        }
        // With the basic socket in, bullet slot 6 + 3 takes a bullet while 6 + 4 refuses one.
        assertTrue(c.func_75139_a(6 + 3).func_75214_a(H.item("spell_bullet")));
        assertFalse(c.func_75139_a(6 + 4).func_75214_a(H.item("spell_bullet")));
        p.field_71071_by.field_70462_a[9] = H.bullet("spell_bullet", SampleSpells.jump());
        c.func_82846_b(p, 18);
        assertNotNull(CADData.bullet(tile.func_70301_a(0), 0));
        // Moving container slot 0 takes the finished CAD out of the tile; it is then read from
        // inventory slot 8, selected and used.
        c.func_82846_b(p, 0);
        assertNull(tile.func_70301_a(0));
        ItemStack cad = p.field_71071_by.field_70462_a[8];
        p.field_71071_by.field_70461_c = 8;
        H.use(p);
        assertTrue(p.field_70181_x > 0.5, H.chat(p));

        click(p);
        assertNull(p.func_70694_bm());
        assertSame(cad, tile.func_70301_a(0));
        // Breaking the block must leave an item entity holding a CAD somewhere in the world's
        // entity list.
        p.field_71134_c.func_73084_b(2, 64, 0);
        boolean dropped = false;
        for (Object o : H.world(p).field_72996_f)
            dropped |= o instanceof EntityItem && ((EntityItem) o).func_92059_d().func_77973_b() == Content.cad;
        assertTrue(dropped);
    }

    /** J16: equipment takes a sensor in a helmet's first slot and refuses loop and circle bullets. */
    @Test
    void assemblerEquipmentSlots() throws Exception {
        EntityPlayerMP p = at("cad_assembler");
        // With a helmet in place of an assembly, the slots change rules: a sensor fits slot 1, and
        // loop and circle bullets are refused.
        p.field_71071_by.field_70462_a[0] = H.item("psimetal_exosuit_helmet");
        click(p);
        ContainerAssembler c = (ContainerAssembler) p.field_71070_bA;
        assertTrue(c.func_75139_a(1).func_75214_a(H.item("exosuit_sensor_light")));
        assertFalse(c.func_75139_a(2).func_75214_a(H.item("cad_core_basic")));
        assertTrue(c.func_75139_a(8).func_75214_a(H.item("spell_bullet_charge")));
        assertFalse(c.func_75139_a(6).func_75214_a(H.item("spell_bullet_loop")));
        assertFalse(c.func_75139_a(6).func_75214_a(H.item("spell_bullet_circle")));
        assertFalse(c.func_75139_a(9).func_75214_a(H.item("spell_bullet")));
    }

    static ItemStack craft(EntityPlayerMP p, ItemStack... grid) {
        InventoryCrafting inv = new InventoryCrafting(null, 3, 3);
        // Item i goes to grid index i * 4, the diagonal 0, 4, 8, so callers pass at most three
        // stacks.
        for (int i = 0; i < grid.length; i++) inv.func_70299_a(i * 4, grid[i]);
        // Posting ItemCraftedEvent after matching the recipe is what lets handlers return parts
        // into the player's inventory.
        ItemStack out = CraftingManager.func_77594_a().func_82787_a(inv, H.world(p));
        FMLCommonHandler.instance().bus().post(new PlayerEvent.ItemCraftedEvent(p, out, inv));
        return out;
    }

    static String id(ItemStack stack) {
        return stack == null ? null : stack.toString();
    }

    /** J17: the dynamic recipes' outputs, and the parts they hand back when crafted. */
    @Test
    void dynamicRecipesAndRemainders() throws Exception {
        EntityPlayerMP p = H.player(null);
        ItemStack[] inv = p.field_71071_by.field_70462_a;
        // A CAD holding only an assembly crafts back to the bare assembly; adding a core leaves no
        // matching recipe.
        assertEquals("1xpsi:cad_assembly_gold@0", id(craft(p, CADData.assembled("cad_assembly_gold", null, null, null))));
        assertNull(craft(p, CADData.assembled("cad_assembly_gold", "cad_core_basic", null, null)));

        // Helmet plus sensor gives a fitted helmet; crafting it alone strips the sensor into
        // inventory slot 0.
        ItemStack helmet = craft(p, H.item("psimetal_exosuit_helmet"), H.item("exosuit_sensor_heat"));
        assertEquals("1xpsi:exosuit_sensor_heat@0", id(CADData.component(helmet, "sensor")));
        ItemStack bare = craft(p, helmet);
        assertNull(CADData.component(bare, "sensor"));
        assertEquals("1xpsi:exosuit_sensor_heat@0", id(inv[0]));

        ItemStack cad = ItemCAD.sample(SampleSpells.debug());
        CADData.putComponent(cad, "dye", H.item("cad_colorizer_red"));
        // Dyeing a red CAD blue keeps its bullet and hands the red colorizer back into slot 1.
        ItemStack dyed = craft(p, H.item("cad_colorizer_blue"), cad);
        assertEquals("1xpsi:cad_colorizer_blue@0", id(CADData.component(dyed, "dye")));
        assertNotNull(CADData.bullet(dyed, 0));
        assertEquals("1xpsi:cad_colorizer_red@0", id(inv[1]));

        ItemStack bullets = H.bullet("spell_bullet", SampleSpells.jump());
        bullets.field_77994_a = 3;
        // Three written bullets with a drive copy Jump to the drive, and one bullet with the same
        // tag comes back in slot 2.
        ItemStack drive = craft(p, bullets, H.item("spell_drive"));
        assertEquals("Jump", ItemCAD.tag(drive).func_74775_l("spell").func_74779_i("spellName"));
        assertEquals(1, inv[2].field_77994_a);
        assertEquals(bullets.func_77978_p(), inv[2].func_77978_p());
        // A mine bullet crafted with the drive takes Jump and the drive returns to slot 3.
        ItemStack copied = craft(p, H.item("spell_bullet_mine"), drive);
        assertEquals("Jump", ItemCAD.tag(copied).func_74775_l("spell").func_74779_i("spellName"));
        assertEquals(Content.ITEMS.get("spell_drive"), inv[3].func_77973_b());
    }
}
