/*
 * Edits a spell grid for a programmer tile, working on a copy read from the tile's own serialized
 * spell. The player filters and pages a palette of piece keys, selects a grid cell, and places,
 * clears, copies or pastes pieces, cycles parameter sides and types constant values. Every edit
 * pushes a snapshot onto a bounded undo stack first. Drawing reads a grid cache that is rebuilt
 * only when the document object or its revision changes. Save sends the whole document to the
 * server in one packet, and Validate builds a Spell locally to report its cost or error.
 */
package psi.backport.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellPiece;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.forge.EditSpellPacket;
import psi.backport.forge.PsiMod;
import psi.backport.forge.TileProgrammer;
import psi.backport.spell.AdvancedPiece;
import psi.backport.spell.BlockTrickPiece;
import psi.backport.spell.BuiltinPiece;
import psi.backport.spell.EntityRayPiece;
import psi.backport.spell.ErrorPiece;
import psi.backport.spell.FlowPiece;
import psi.backport.spell.InfusionPiece;
import psi.backport.spell.InteractionPiece;
import psi.backport.spell.MovementPiece;
import psi.backport.spell.OperatorRegistry;
import psi.backport.spell.SampleSpells;
import psi.backport.spell.SpellDocument;
import psi.backport.spell.StatePiece;
import psi.backport.spell.VisualPiece;
import psi.backport.spell.WorldPiece;

/**
 * One screen object owns the edited document, the selection, the undo history and the widgets, so
 * all handlers below share that state directly.
 */
public final class GuiProgrammer extends GuiContainer {
    private final TileProgrammer tile;
    /**
     * This reference is replaced outright by the sample buttons and by undo, so code must not hold
     * on to an older document.
     */
    private SpellDocument document;
    /**
     * Holds keys in the order the constructor adds each group, and that order is the order of the
     * on-screen list; duplicates are not removed.
     */
    private final List<String> palette = new ArrayList<String>();
    /**
     * Zero-based index of the nine-row page of the filtered list.
     */
    private int page;
    private final Map<String, ResourceLocation> icons = new HashMap<String, ResourceLocation>();
    /**
     * Holds one piece per type key, reused for every cell of that type; its data is rebound to the
     * asking cell on each lookup.
     */
    private final Map<String, SpellPiece> definitions = new HashMap<String, SpellPiece>();
    /**
     * Truncated translated names, built in the same index order as palette.
     */
    private String[] labels;
    /**
     * A cache of cell compounds that drawing reads, paired with the document and revision it was
     * taken from.
     */
    private NBTTagCompound[][] renderGrid;
    private SpellDocument renderedDocument;
    private long renderedRevision = -1;
    /**
     * A new document object or a revision change triggers a full copy of every cell's compound;
     * otherwise the existing cache is kept.
     */
    private void refreshRenderGrid() {
        if (renderedDocument == document && renderedRevision == document.getRevision()) return;
        renderGrid = new NBTTagCompound[SpellDocument.GRID_SIZE][SpellDocument.GRID_SIZE];
        for (int x = 0; x < SpellDocument.GRID_SIZE; x++) for (int y = 0; y < SpellDocument.GRID_SIZE; y++) renderGrid[x][y] = document.getPiece(x, y);
        renderedDocument = document; renderedRevision = document.getRevision();
    }
    /**
     * Builds one texture location per key lazily, so "constant_number" maps once to
     * psi:textures/spell/constant_number.png and is reused every frame.
     */
    private ResourceLocation icon(String key) {
        ResourceLocation result = icons.get(key);
        if (result == null) icons.put(key, result = new ResourceLocation("psi", "textures/spell/" + key + ".png"));
        return result;
    }
    private int selectedX = 4;
    private int selectedY = 4;
    private GuiTextField name;
    private GuiTextField value;
    private GuiTextField search;
    private final List<String> visible = new ArrayList<String>();
    /**
     * Holds serialized snapshots, newest last; once there are more than 64, the oldest are dropped
     * from the front.
     */
    private final ArrayDeque<NBTTagCompound> undo = new ArrayDeque<NBTTagCompound>();
    private NBTTagCompound copiedCell;
    /**
     * Must run before the change it protects, so that undo restores the state before the edit.
     */
    private void remember() {
        undo.addLast(document.write());
        while (undo.size() > 64) undo.removeFirst();
    }
    /**
     * Matching is a lower-case substring test on either the raw key or its translated name, so an
     * empty query keeps every key. The page resets to 0 because the old page may lie past the end
     * of a shorter list.
     */
    private void filter() {
        visible.clear();
        String query = search.func_146179_b().toLowerCase(Locale.ROOT);
        for (String key : palette) {
            if (key.contains(query) || StatCollector.func_74838_a("psi.spellpiece." + key).toLowerCase(Locale.ROOT).contains(query)) visible.add(key);
        }
        page = 0;
    }
    private String status = "Select a piece, then choose it in the list.";
    /**
     * Index 0 means no input, and 1 to 4 follow the side codes that drawing and the side cycling
     * use.
     */
    private static final String[] SIDES = { "off", "up", "down", "left", "right" };

    /**
     * The container reports itself usable for any player. The last two assignments give the width
     * and height that the background fill uses.
     */
    public GuiProgrammer(TileProgrammer tile) {
        super(new Container() {
            public boolean func_75145_c(EntityPlayer player) { return true; }
        });
        this.tile = tile;
        this.document = SpellDocument.read(tile.spell.write());
        palette.addAll(BuiltinPiece.KEYS);
        palette.addAll(OperatorRegistry.TYPES.keySet());
        palette.addAll(WorldPiece.KEYS);
        palette.addAll(InfusionPiece.KEYS);
        palette.addAll(FlowPiece.KEYS);
        palette.addAll(InteractionPiece.KEYS);
        palette.addAll(StatePiece.KEYS);
        palette.addAll(MovementPiece.KEYS);
        palette.addAll(EntityRayPiece.KEYS);
        palette.addAll(BlockTrickPiece.KEYS);
        palette.addAll(AdvancedPiece.KEYS);
        palette.addAll(ErrorPiece.KEYS);
        palette.addAll(VisualPiece.KEYS);
        field_146999_f = 312;
        field_147000_g = 232;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        Keyboard.enableRepeatEvents(true);
        labels = new String[palette.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = field_146289_q.func_78269_a(StatCollector.func_74838_a("psi.spellpiece." + palette.get(i)), 144);
        name = new GuiTextField(field_146289_q, field_147003_i + 6, field_147009_r + 7, 147, 16);
        name.func_146203_f(64); name.func_146180_a(document.getName());
        // The search field is still null on the first run.
        String query = search == null ? "" : search.func_146179_b();
        search = new GuiTextField(field_146289_q, field_147003_i + 164, field_147009_r + 7, 140, 16);
        search.func_146203_f(64); search.func_146180_a(query); filter();
        value = new GuiTextField(field_146289_q, field_147003_i + 164, field_147009_r + 190, 140, 16);
        value.func_146203_f(24); refreshValue();
        field_146292_n.add(new GuiButton(0, field_147003_i + 6, field_147009_r + 210, 46, 16, "Save"));
        field_146292_n.add(new GuiButton(1, field_147003_i + 6, field_147009_r + 174, 26, 16, "<"));
        field_146292_n.add(new GuiButton(2, field_147003_i + 35, field_147009_r + 174, 26, 16, ">"));
        field_146292_n.add(new GuiButton(3, field_147003_i + 56, field_147009_r + 210, 59, 16, "Example 42"));
        field_146292_n.add(new GuiButton(4, field_147003_i + 118, field_147009_r + 210, 48, 16, "Jump"));
        field_146292_n.add(new GuiButton(5, field_147003_i + 172, field_147009_r + 210, 60, 16, "Validate"));
        field_146292_n.add(new GuiButton(6, field_147003_i + 239, field_147009_r + 210, 65, 16, "Clear cell"));
    }
    private NBTTagCompound selected() { return document.getPiece(selectedX, selectedY); }
    /**
     * Normalizes a piece's type key, preferring "spellKey" over "key", then stripping a leading
     * underscore and a "psi:" prefix, so "_psi:constant_number" becomes "constant_number". An
     * empty cell gives "".
     */
    private String key(NBTTagCompound piece) {
        if (piece == null) return "";
        String result = piece.func_74779_i(piece.func_74764_b("spellKey") ? "spellKey" : "key");
        if (result.startsWith("_")) result = result.substring(1); if (result.startsWith("psi:")) result = result.substring(4); return result;
    }
    /**
     * Asks each piece factory in turn and keeps the first non-null result. Empty cells and unknown
     * types give null, and unknown types are not cached, so they are looked up again on every
     * call.
     */
    private SpellPiece definition() {
        NBTTagCompound p = selected();
        if (p == null) return null;
        String type = key(p);
        SpellPiece cached = definitions.get(type);
        if (cached != null) { cached.data = p; return cached; }
        SpellPiece definition = OperatorRegistry.create(type, null);
        if (definition == null) definition = BuiltinPiece.create(key(p), null);
        if (definition == null) definition = WorldPiece.create(key(p), null);
        if (definition == null) definition = InfusionPiece.create(key(p), null);
        if (definition == null) { definition = FlowPiece.create(key(p), null); if (definition == null) definition = InteractionPiece.create(type, null); if (definition == null) definition = StatePiece.create(type, null); if (definition == null) definition = MovementPiece.create(type, null); if (definition == null) definition = EntityRayPiece.create(type, null); if (definition == null) definition = BlockTrickPiece.create(type, null); if (definition == null) definition = AdvancedPiece.create(type, null); if (definition == null) definition = ErrorPiece.create(type, null); if (definition == null) definition = VisualPiece.create(type, null); }
        if (definition != null) { definition.data = p; definitions.put(type, definition); }
        return definition;
    }
    /**
     * Also drops focus from the value field unless the cell is a constant number, so keystrokes
     * cannot edit a hidden field.
     */
    private void refreshValue() { NBTTagCompound piece = selected(); value.func_146180_a(piece == null ? "" : piece.func_74779_i("constantValue")); if (!key(piece).equals("constant_number")) value.func_146195_b(false); }
    protected void func_146284_a(GuiButton button) {
        switch (button.field_146127_k) {
            // Takes the typed name into the document before sending, since the name field is not
            // written back while typing.
            case 0: document.setName(name.func_146179_b()); PsiMod.network.sendToServer(new EditSpellPacket(tile, document)); status = "Sent to server; check chat for confirmation."; break;
            case 1: page = Math.max(0, page - 1); break;
            // Last page index is (size - 1) / 9, so 20 entries give pages 0 to 2, and an empty
            // list stays on 0.
            case 2: page = Math.min(Math.max(0, (visible.size() - 1) / 9), page + 1); break;
            case 3: remember(); document = SampleSpells.debug(); name.func_146180_a(document.getName()); refreshValue(); break;
            case 4: remember(); document = SampleSpells.jump(); name.func_146180_a(document.getName()); refreshValue(); break;
            case 5: document.setName(name.func_146179_b());
                // The Spell constructor checks the document; a SpellRuntimeException turns its
                // message into the status line.
                try { Spell spell = new Spell(document); status = "Valid spell. Psi cost: " + spell.cost(); }
                catch (SpellRuntimeException e) { status = e.getMessage(); }
                break;
            case 6: remember(); document.setPiece(selectedX, selectedY, null); refreshValue(); break;
        }
    }
    protected void func_146976_a(float partial, int mouseX, int mouseY) {
        refreshRenderGrid();
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f, field_147009_r + field_147000_g, 0xff202632);
        name.func_146194_f(); search.func_146194_f();
        if (search.func_146179_b().isEmpty() && !search.func_146206_l()) field_146289_q.func_78276_b("Search pieces...", field_147003_i + 168, field_147009_r + 11, 0x8899aa);
        // Nine rows at a 15-pixel pitch starting 35 pixels down, matching the hit tests in the
        // click and hover handlers.
        for (int i = 0; i < 9; i++) { int index = page * 9 + i; if (index >= visible.size()) break;
            int y = field_147009_r + 35 + i * 15;
            func_73734_a(field_147003_i + 5, y, field_147003_i + 153, y + 14, 0xff344153);
            String label = field_146289_q.func_78269_a(StatCollector.func_74838_a("psi.spellpiece." + visible.get(index)), 144);
            field_146289_q.func_78276_b(label, field_147003_i + 7, y + 3, 0xe8edf5);
        }
        // Cells are drawn at a 14-pixel pitch with 13-pixel squares, and the selected cell is
        // tinted.
        for (int x = 0; x < SpellDocument.GRID_SIZE; x++) for (int y = 0; y < SpellDocument.GRID_SIZE; y++) {
            int px = field_147003_i + 169 + x * 14;
            int py = field_147009_r + 35 + y * 14;
            func_73734_a(px, py, px + 13, py + 13, x == selectedX && y == selectedY ? 0xff58adaa : 0xff111722);
            NBTTagCompound piece = renderGrid[x][y];
            if (piece != null) {
                GL11.glColor4f(1, 1, 1, 1); field_146297_k.func_110434_K().func_110577_a(icon(key(piece))); Gui.func_146110_a(px + 1, py + 1, 0, 0, 11, 11, 11, 11);
                // The number is scaled to fit 11 pixels and capped at 0.8. A 22-pixel-wide string
                // gets scale 0.5 and is centred on the cell's middle.
                if (key(piece).equals("constant_number")) { String number = piece.func_74779_i("constantValue"); float scale = Math.min(0.8F, 11.0F / Math.max(1, field_146289_q.func_78256_a(number))); GL11.glPushMatrix(); GL11.glTranslatef(px + 6.5F, py + 3, 0); GL11.glScalef(scale, scale, 1); field_146289_q.func_78276_b(number, -field_146289_q.func_78256_a(number) / 2, 0, 0xffffff); GL11.glPopMatrix(); }
            }
        }
        SpellPiece piece = definition();
        // The arrow starts at the cell centre (left + 169 + 6, top + 35 + 6), draws a shaft 5 to
        // 11 pixels out, and adds two wing pixels at step 9 offset sideways. A side outside 0 to 4
        // is shown as off.
        if (piece != null) {
            // One line per parameter, plus an arrow from the selected cell toward the side it reads from
            int row = 0; for (SpellParam<?> param : piece.params.values()) { int side = piece.side(param); if (side < 0 || side > 4) side = 0; String label = param.name.replace("psi.spellparam.", "") + ": " + SIDES[side]; field_146289_q.func_78276_b(label, field_147003_i + 164, field_147009_r + 166 + row * 10, param.color); if (side > 0) { int cx = field_147003_i + 175 + selectedX * 14; int cy = field_147009_r + 41 + selectedY * 14; int dx = side == 3 ? -1 : side == 4 ? 1 : 0; int dy = side == 1 ? -1 : side == 2 ? 1 : 0; int color = 0xff000000 | param.color; for (int step = 5; step <= 11; step++) func_73734_a(cx + dx * step, cy + dy * step, cx + dx * step + 1, cy + dy * step + 1, color); for (int wing = -1; wing <= 1; wing += 2) func_73734_a(cx + dx * 9 + dy * wing, cy + dy * 9 + dx * wing, cx + dx * 9 + dy * wing + 1, cy + dy * 9 + dx * wing + 1, color); } row++; }
            // The value field only appears for constant numbers, the same condition under which it
            // takes clicks and keys.
            if (key(selected()).equals("constant_number")) value.func_146194_f();
        }
        // Page count is ceil(size / 9) with a minimum of 1, so 20 entries give (20 + 8) / 9 = 3.
        field_146289_q.func_78276_b("Page " + (page + 1) + "/" + Math.max(1, (visible.size() + 8) / 9), field_147003_i + 68, field_147009_r + 179, 0xaac0d8);
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(status, 152), field_147003_i + 5, field_147009_r + 194, 0xb7d4eb);
    }
    /**
     * Draws the screen first, then a tooltip for the list row or grid cell under the mouse. The
     * list area spans nine 15-pixel rows (35 to 170), and the grid spans 126 pixels from x 169 and
     * y 35.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partial) {
        // Runs first so the tooltip is painted over everything else.
        super.func_73863_a(mouseX, mouseY, partial);
        String hovered = null;
        if (mouseX >= field_147003_i + 5 && mouseX < field_147003_i + 153 && mouseY >= field_147009_r + 35 && mouseY < field_147009_r + 170) { int index = page * 9 + (mouseY - field_147009_r - 35) / 15; if (index < visible.size()) hovered = visible.get(index); }
        else if (mouseX >= field_147003_i + 169 && mouseX < field_147003_i + 295 && mouseY >= field_147009_r + 35 && mouseY < field_147009_r + 161) hovered = key(document.getPiece((mouseX - field_147003_i - 169) / 14, (mouseY - field_147009_r - 35) / 14));
        if (hovered != null && !hovered.isEmpty()) {
            List<String> tooltip = new ArrayList<String>();
            tooltip.add(StatCollector.func_74838_a("psi.spellpiece." + hovered));
            String description = StatCollector.func_74838_a("psi.spellpiece." + hovered + ".desc");
            // An untranslated key means there is no description
            if (!description.startsWith("psi.spellpiece.")) {
                // Wraps the description to 230 pixels and keeps at most 12 lines, each prefixed
                // with the gray formatting code.
                List<String> wrapped = field_146289_q.func_78271_c(description, 230);
                tooltip.add("");
                for (int i = 0; i < Math.min(12, wrapped.size()); i++) tooltip.add("\u00a77" + wrapped.get(i));
            }
            drawHoveringText(tooltip, mouseX, mouseY, field_146289_q);
        }
    }
    /**
     * A click inside the grid only changes the selection and returns. A left click on a list row
     * writes that piece into the selected cell, and constant numbers start at 0.0.
     */
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        super.func_73864_a(mouseX, mouseY, button); name.func_146192_a(mouseX, mouseY, button); search.func_146192_a(mouseX, mouseY, button); if (key(selected()).equals("constant_number")) value.func_146192_a(mouseX, mouseY, button);
        int x = mouseX - field_147003_i, y = mouseY - field_147009_r;
        // For example, a click at x 197 and y 63 selects cell (2, 2).
        if (x >= 169 && x < 295 && y >= 35 && y < 161) { selectedX = (x - 169) / 14; selectedY = (y - 35) / 14; refreshValue(); return; }
        // Empty list rows past the end are ignored, so no undo snapshot is taken for them.
        if (button == 0 && x >= 5 && x < 153 && y >= 35 && y < 170) { int index = page * 9 + (y - 35) / 15; if (index < visible.size()) { String key = visible.get(index); remember(); document.setPiece(selectedX, selectedY, key.equals("constant_number") ? SampleSpells.number(0.0) : SampleSpells.piece(key)); refreshValue(); } }
        // Clicking a parameter line cycles its side through off/up/down/left/right
        if (x >= 164 && x < 307 && y >= 166 && y < 206) { SpellPiece piece = definition(); if (piece == null) return; int index = (y - 166) / 10; int i = 0; for (SpellParam<?> param : piece.params.values()) { if (i++ != index) continue; NBTTagCompound data = selected(); NBTTagCompound params = data.func_74775_l("params"); params.func_82580_o(param.name); params.func_74768_a(param.name.replace("psi.spellparam.", "_"), (piece.side(param) + 1) % 5); data.func_74782_a("params", params); remember(); document.setPiece(selectedX, selectedY, data); return; } }
    }
    /**
     * Search typing wins when the search field takes the key. Shortcuts apply only while neither
     * the name nor the value field has focus. Otherwise the key goes to the name field, then to
     * the value field for constant numbers.
     */
    @Override
    protected void func_73869_a(char character, int code) {
        if (search.func_146201_a(character, code)) { filter(); return; }
        if (!name.func_146206_l() && !value.func_146206_l()) {
            // Undo pops the newest snapshot and replaces the document object; no redo history is
            // kept.
            if (func_146271_m() && code == Keyboard.KEY_Z && !undo.isEmpty()) { document = SpellDocument.read(undo.removeLast()); name.func_146180_a(document.getName()); refreshValue(); return; }
            if (func_146271_m() && code == Keyboard.KEY_C) { copiedCell = selected(); return; }
            if (func_146271_m() && code == Keyboard.KEY_V && copiedCell != null) { remember(); document.setPiece(selectedX, selectedY, copiedCell); refreshValue(); return; }
            // Clears the selected cell, just like the Clear cell button.
            if (code == Keyboard.KEY_DELETE || code == Keyboard.KEY_BACK) { remember(); document.setPiece(selectedX, selectedY, null); refreshValue(); return; }
            // Arrow keys move the selection, clamped to the grid edges.
            if (code == Keyboard.KEY_LEFT) selectedX = Math.max(0, selectedX - 1);
            else if (code == Keyboard.KEY_RIGHT) selectedX = Math.min(SpellDocument.GRID_SIZE - 1, selectedX + 1);
            else if (code == Keyboard.KEY_UP) selectedY = Math.max(0, selectedY - 1);
            else if (code == Keyboard.KEY_DOWN) selectedY = Math.min(SpellDocument.GRID_SIZE - 1, selectedY + 1);
            else if (func_146271_m() && code == Keyboard.KEY_S) { func_146284_a((GuiButton) field_146292_n.get(0)); return; }
            else { super.func_73869_a(character, code); return; }
            // Reached only after an arrow key, so the value field shows the newly selected cell.
            refreshValue(); return;
        }
        if (name.func_146201_a(character, code)) return;
        if (key(selected()).equals("constant_number") && value.func_146201_a(character, code)) {
            // Each accepted keystroke writes the field text into the piece's "constantValue" at
            // once.
            NBTTagCompound data = selected(); data.func_74778_a("constantValue", value.func_146179_b()); remember(); document.setPiece(selectedX, selectedY, data); return;
        }
        super.func_73869_a(character, code);
    }
    /**
     * Advances the cursor counter of each text field on every tick.
     */
    @Override
    public void func_73876_c() { super.func_73876_c(); name.func_146178_a(); search.func_146178_a(); value.func_146178_a(); }
    /**
     * Turns off the key repeat that init turned on.
     */
    @Override
    public void func_146281_b() { super.func_146281_b(); Keyboard.enableRepeatEvents(false); }
}
