/*
 * Drives client screens end to end against the server. pair makes a server player and a client
 * player loaded from the server player's saved data, in a separate client world, and installs them
 * on the shared mc. place puts the same block at (0,64,2) in both worlds; open activates it on the
 * server and captures the screen that appears; use uses the client's held item. Input goes
 * straight to the captured screen g, and at() turns panel offsets into screen coordinates using
 * the w and h a test sets. Anything a screen sends takes effect on the server only after tick().
 */
package psi.backport.client;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.input.Keyboard.*;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Mouse;

import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import host.HostStart;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.client.IItemRenderer.ItemRenderType;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import psi.backport.forge.CADData;
import psi.backport.forge.Content;
import psi.backport.forge.ContainerAssembler;
import psi.backport.forge.ItemCAD;
import psi.backport.forge.ServerEvents;
import psi.backport.forge.SpellEntity;
import psi.backport.forge.TileAssembler;
import psi.backport.forge.TileProgrammer;
import psi.backport.spell.SampleSpells;
import psi.backport.spell.SpellDocument;

/** Client jobs from their start: a server player, the client player sharing its id, the screens the game opens. */
class ClientJobsTest {
    static final Minecraft mc = Minecraft.func_71410_x();
    /**
     * sw/cw, sp/cp and g are replaced on each pair() or screen capture; w and h hold the current
     * panel size for at().
     */
    World sw, cw;
    EntityPlayerMP sp;
    EntityPlayer cp;
    GuiScreen g;
    int w, h;

    @BeforeAll
    static void load() throws Exception {
        HostStart.load();
    }

    void pair(ItemStack held) {
        sp = HostStart.player(sw = HostStart.serverWorld(), held);
        // The client player is filled from the server player's saved tag, so both share an id;
        // slot 0 is then set explicitly to match what the server player holds.
        cp = new EntityPlayer(cw = new World(true));
        NBTTagCompound t = new NBTTagCompound();
        sp.func_70109_d(t);
        cp.func_70020_e(t);
        cp.field_71071_by.field_70462_a[0] = held == null ? null : held.func_77946_l();
        cw.func_72838_d(cp);
        mc.field_71439_g = cp;
        mc.field_71441_e = cw;
        mc.func_147108_a(null);
    }

    Block place(String id) {
        Block b = Content.BLOCKS.get(id);
        sw.func_147465_d(0, 64, 2, b, 0, 3);
        // The block goes into both worlds so that server logic and the client screen each find
        // their own tile at the same position.
        cw.func_147465_d(0, 64, 2, b, 0, 3);
        return b;
    }

    void open(Block b) {
        b.func_149727_a(sw, 0, 64, 2, sp, 1, 0, 0, 0);
        // The screen is captured from mc after the server-side activation, so this checks the
        // whole path from server to client.
        g = mc.field_71462_r;
    }

    void use() {
        ItemStack s = cp.func_70694_bm();
        s.func_77973_b().func_77659_a(s, cw, cp);
        g = mc.field_71462_r;
    }

    /** A click at panel offsets, the panel being w×h and centred. */
    void at(int x, int y) {
        // For a screen 400 wide and w 312, the panel starts at x 44, so at(10, y) clicks at x 54.
        g.click((g.field_146294_l - w) / 2 + x, (g.field_146295_m - h) / 2 + y, 0);
    }

    void press(GuiButton b) {
        // The click lands on the button's top-left corner.
        g.click(b.field_146128_h, b.field_146129_i, 0);
    }

    GuiButton button(int i) {
        return (GuiButton) g.field_146292_n.get(i);
    }

    void type(String s) {
        // Backspace also sends KEY_BACK; every other character goes with key code 0, as plain
        // typed text.
        for (char c : s.toCharArray()) g.key(c, c == '\b' ? KEY_BACK : 0);
    }

    void ctrl(int key) {
        // ctrlDown is set only around this one key so that later keys are not read as shortcuts.
        GuiScreen.ctrlDown = true;
        g.key(' ', key);
        GuiScreen.ctrlDown = false;
    }

    void keyC() {
        // Pressing the C binding and posting a key-input event runs the client key handler, which
        // may open a screen; that screen is captured.
        KeyBinding.func_74507_a(KEY_C);
        FMLCommonHandler.instance().bus().post(new InputEvent.KeyInputEvent());
        g = mc.field_71462_r;
    }

    static Object get(Object o, String name) throws Exception {
        // Only fields declared on the object's own class are found, not inherited ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void tick() {
        MinecraftServer.func_71276_C().func_71217_p();
    }

    String status() throws Exception {
        return (String) get(g, "status");
    }

    NBTTagCompound cell(int x, int y) throws Exception {
        return ((SpellDocument) get(g, "document")).getPiece(x, y);
    }

    @Test
    void j14ProgrammerScreenEditsValidatesAndSaves() throws Exception {
        pair(null);
        Block b = place("programmer");
        TileProgrammer tile = (TileProgrammer) sw.func_147438_o(0, 64, 2);
        tile.spell = SampleSpells.jump();
        open(b);
        w = 312;
        h = 232;
        // the server's spell reached the client's tile before the screen opened
        assertEquals("Jump", ((SpellDocument) get(g, "document")).getName());
        // Grid cells are 14 px from (170,36), so this click selects cell 0,0. The next two clicks
        // turn to palette page 2 and pick its first row, which lands at index 9 of the visible
        // list.
        at(170, 36); // cell 0,0; then page 2 of the palette, first row
        at(36, 175);
        at(10, 36);
        assertEquals("_" + ((List<?>) get(g, "visible")).get(9), cell(0, 0).func_74779_i("key"));
        // Delete empties the selected cell.
        g.key(' ', KEY_DELETE);
        assertNull(cell(0, 0));
        at(170, 10); // search
        type("constant_n");
        assertEquals(List.of("constant_number"), get(g, "visible"));
        // Cell 5,4 lies at (170+70, 36+56) = (240, 92).
        at(170 + 5 * 14, 36 + 4 * 14); // the speed number, 5,4
        g.key(' ', KEY_DELETE);
        at(173, 211);
        // Validating with the speed number removed reports the missing parameter at the adding
        // cell, 5,5.
        assertEquals("Missing psi.spellparam.speed at 5,5", status());
        at(10, 36);
        at(170, 192); // value field
        // Three backspaces clear the old value and 3 is typed. With that constant the spell
        // validates at a cost of 267.
        type("\b\b\b3");
        at(173, 211);
        assertEquals("Valid spell. Psi cost: 267", status());
        at(170 + 4 * 14, 36 + 4 * 14); // add motion, 4,4: its first parameter line cycles left -> right
        at(170, 167);
        // The click at (170,167) cycles the first parameter's side from 3 to 4, which makes the
        // spell invalid until Ctrl+Z restores 3.
        assertEquals(4, cell(4, 4).func_74775_l("params").func_74762_e("_target"));
        at(173, 211);
        assertNotEquals("Valid spell. Psi cost: 267", status());
        ctrl(KEY_Z);
        assertEquals(3, cell(4, 4).func_74775_l("params").func_74762_e("_target"));
        // Moving right to 5,4, copying, moving down to 5,5 and pasting makes the two cells equal
        // in the saved spell.
        g.key(' ', KEY_RIGHT);
        ctrl(KEY_C);
        g.key(' ', KEY_DOWN);
        ctrl(KEY_V);
        at(8, 8); // name
        // Typing after clicking the name field appends "!", so the save is named "Jump!".
        type("!");
        at(8, 212); // Save
        // The save reaches the server tile only when the server ticks.
        tick();
        assertEquals("[Psi] Saved: Jump!", sp.chat.get(0).func_150260_c());
        assertEquals("Jump!", tile.spell.getName());
        assertEquals("3", tile.spell.getPiece(5, 4).func_74779_i("constantValue"));
        assertEquals(tile.spell.getPiece(5, 4), tile.spell.getPiece(5, 5));
        // clearing the number being typed also drops the value field's focus, so the shortcuts work again
        at(170, 192);
        press(button(6));
        g.key(' ', KEY_UP);
        ctrl(KEY_Z);
        // After Up and Ctrl+Z, the selection is on row 4 and cell 5,5 keeps its pasted 3.
        assertEquals(4, get(g, "selectedY"));
        assertEquals("3", cell(5, 5).func_74779_i("constantValue"));

        // the flash ring's editor saves onto the ring held on the server
        pair(new ItemStack(Content.ITEMS.get("flash_ring")));
        // Sneak-using the flash ring on the client opens its spell editor; Save then writes onto
        // the ring held on the server.
        cp.func_70095_a(true);
        use();
        at(8, 212);
        tick();
        assertEquals("[Psi] Ring saved: Hello Psi", sp.chat.get(0).func_150260_c());
        assertEquals("Hello Psi", ItemCAD.tag(sp.func_70694_bm()).func_74775_l("spell").func_74779_i("spellName"));
    }

    @Test
    void j16AssemblerScreenOpensOverItsContainer() {
        ItemStack cad = ItemCAD.sample(SampleSpells.debug());
        pair(cad);
        open(place("cad_assembler"));
        // Opening the assembler moves the very CAD object the player held into the server tile's
        // slot 0.
        assertSame(cad, ((TileAssembler) sw.func_147438_o(0, 64, 2)).func_70301_a(0));
        assertTrue(sp.field_71070_bA instanceof ContainerAssembler);
        assertTrue(g instanceof GuiAssembler && ((GuiContainer) g).field_147002_h instanceof ContainerAssembler);
        // drawn over the client's tile once it holds the CAD too
        ((TileAssembler) cw.func_147438_o(0, 64, 2)).func_70299_a(0, cad.func_77946_l());
        // Drawing once with the client tile holding a copy of the CAD must not throw.
        g.func_73863_a(0, 0, 0);
    }

    @Test
    void j19SelectorAndControllerSelectSocketsOnTheServer() {
        pair(ItemCAD.sample(SampleSpells.debug()));
        keyC();
        assertEquals(4, g.field_146292_n.size());
        // Labels count sockets from 1, so "1." is socket 0; pressing button 2 closes the screen
        // and, after a tick, selects socket 2.
        assertEquals("> 1. Hello Psi", button(0).field_146126_j);
        press(button(2));
        assertNull(mc.field_71462_r);
        tick();
        assertEquals(2, CADData.selected(sp.func_70694_bm()));
        keyC();
        // The digit key 4 selects socket 3, one below its label.
        g.key('4', KEY_4);
        tick();
        assertEquals(3, CADData.selected(sp.func_70694_bm()));
        keyC();
        // Pressing C again, or Escape, closes the selector.
        g.key('c', KEY_C);
        assertNull(mc.field_71462_r);
        keyC();
        g.key(' ', KEY_ESCAPE);
        assertNull(mc.field_71462_r);

        pair(new ItemStack(Content.ITEMS.get("exosuit_controller")));
        ItemStack chest = new ItemStack(Content.ITEMS.get("psimetal_exosuit_chestplate"));
        sp.field_71071_by.field_70460_b[2] = chest;
        // The client gets its own chestplate copy, while the selection is checked on the server's
        // chestplate.
        cp.field_71071_by.field_70460_b[2] = chest.func_77946_l();
        use();
        assertEquals(4, g.field_146292_n.size());
        press(button(1));
        tick();
        assertEquals(1, CADData.selected(chest));
    }

    @Test
    void j22GuideBrowsesSearchesScrollsAndCloses() throws Exception {
        pair(new ItemStack(Content.ITEMS.get("guide_book")));
        use();
        GuiPsiGuide guide = (GuiPsiGuide) g;
        w = 380;
        h = 236;
        assertEquals(6, guide.entryCount());
        // Buttons 0 and 1 scroll the text, 3 and 4 step entries, and 2 closes the guide. At the
        // start, up and prev are off.
        GuiButton up = button(0), down = button(1), prev = button(3), next = button(4);
        assertFalse(up.field_146124_l || prev.field_146124_l);
        press(down);
        assertTrue(up.field_146124_l);
        g.key(' ', KEY_PRIOR);
        assertFalse(up.field_146124_l);
        Field wheel = Mouse.class.getDeclaredField("event_dwheel"), x = Mouse.class.getDeclaredField("event_x");
        wheel.setAccessible(true);
        x.setAccessible(true);
        // Mouse x 700 puts the wheel over the text. The wheel value -120 scrolls down, which turns
        // up on; two steps of 120 return to the top.
        x.setInt(null, 700); // over the text
        for (int d : new int[] { -120, 120, 120 }) {
            wheel.setInt(null, d);
            guide.func_146274_d();
            assertEquals(d < 0, up.field_146124_l);
        }
        wheel.setInt(null, 0);
        // Nine page-downs reach the end, which turns down off.
        for (int i = 0; i < 9; i++) g.key(' ', KEY_NEXT);
        assertFalse(down.field_146124_l);
        press(prev);
        press(next);
        g.key(' ', KEY_DOWN);
        assertEquals(3, guide.entryNumber());
        g.key(' ', KEY_UP);
        // Entry rows are 13 px apart from y 52, so this click picks the sixth row, entry 6. Down
        // then stays at 6, and next is off at the last entry.
        at(12, 52 + 13 * 5);
        assertEquals(6, guide.entryNumber());
        g.key(' ', KEY_DOWN);
        assertEquals(6, guide.entryNumber());
        assertFalse(next.field_146124_l);
        at(12, 30);
        // The search box at (12,30) narrows the list to 1 entry for "backport"; adding "x" matches
        // none, and the entry number becomes 0.
        type("backport");
        assertEquals(1, guide.entryCount());
        type("x");
        assertEquals(0, guide.entryNumber());
        press(button(2));
        assertNull(mc.field_71462_r);
    }

    @Test
    void j18HudShowsTheEnergyTheServerSends() {
        pair(ItemCAD.sample(SampleSpells.jump()));
        HostStart.use(sp);
        int energy = ServerEvents.state(sp).func_74762_e("energy");
        assertTrue(energy < 5000);
        assertEquals(energy, EnergyHud.energy);
        // Posting the overlay render after the sync must run without throwing.
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL));
    }

    @Test
    void j23QuietDebugReplacesItsChatLineById() {
        SpellDocument d = new SpellDocument("Quiet");
        // The debug target reads the 5 above it, and its number parameter reads the 3 to its
        // right, which becomes the chat line id.
        d.setPiece(4, 4, SampleSpells.piece("trick_debug_spamless", "target", "1", "number", "4"));
        d.setPiece(4, 3, SampleSpells.number(5));
        d.setPiece(5, 4, SampleSpells.number(3));
        pair(ItemCAD.sample(d));
        GuiNewChat chat = mc.field_71456_v.func_146158_b();
        for (int i = 0; i < 2; i++) {
            for (int t = 0; t < 5; t++) tick();
            HostStart.use(sp);
            FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        // Two casts five ticks apart leave a single chat line with id 3, showing "[Psi:3] 5.0",
        // and nothing in the server player's chat.
        assertEquals(1, Collections.frequency(chat.ids, 3));
        assertEquals("[Psi:3] 5.0", chat.lines.get(chat.ids.lastIndexOf(3)).func_150260_c());
        assertTrue(sp.chat.isEmpty());
    }

    @Test
    void j30RenderersLoadAndRegister() throws Exception {
        pair(ItemCAD.sample(SampleSpells.debug()));
        Map<?, ?> models = (Map<?, ?>) get(MinecraftForgeClient.getItemRenderer(cp.func_70694_bm(), ItemRenderType.INVENTORY), "models");
        // The CAD item renderer holds six models, one per tier, each with groups keyed first by
        // that tier's texture.
        assertEquals(6, models.size());
        for (String tier : new String[] { "iron", "gold", "psimetal", "ivory_psimetal", "ebony_psimetal", "creative" })
            assertTrue(get(models.get(tier), "groups").toString().startsWith("{psi:textures/items/cad_" + tier + ".png="));
        for (String id : new String[] { "programmer", "cad_assembler" }) {
            // Each block's render type looks up its registered handler, whose model part list must
            // not be empty.
            Object r = RenderingRegistry.BLOCK_HANDLERS.get(Content.BLOCKS.get(id).func_149645_b());
            assertFalse(((List<?>) get(r, id.equals("programmer") ? id : "assembler")).isEmpty());
        }
        assertTrue(RenderingRegistry.ENTITY_RENDERERS.get(SpellEntity.class) instanceof SpellEntityRenderer);
        ItemStack helmet = new ItemStack(Content.ITEMS.get("psimetal_exosuit_helmet"));
        assertTrue(((ItemArmor) helmet.func_77973_b()).getArmorModel(cp, helmet, 0).field_78118_o);
        RenderPlayer renderer = new RenderPlayer();
        // Posting the pre-render event must set the flag on both of the renderer's checked models,
        // just as the helmet's armor model has it.
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(cp, renderer));
        assertTrue(renderer.field_77109_a.field_78118_o && renderer.field_77111_i.field_78118_o);
    }
}
