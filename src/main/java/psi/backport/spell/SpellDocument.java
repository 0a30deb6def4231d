/*
 * Holds an editable spell as a name, an id, a 9x9 grid of piece compounds and the other top-level
 * keys of the compound it was read from. read rebuilds a document from a compound and accepts two
 * spellings of cell keys. write emits only the current spelling while keeping those extra keys.
 * Pieces are stored and handed out as func_74737_b results, and revision counts changes to the
 * name and to cells.
 */
package psi.backport.spell;

import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public final class SpellDocument {
    public static final int GRID_SIZE = 9;
    private String name;
    private long revision;
    private final UUID id;
    private final NBTTagCompound extra;

    public long getRevision() {
        return revision;
    }

    /**
     * Indexed as pieces[x][y]; a null cell is empty and write skips it.
     */
    private final NBTTagCompound[][] pieces = new NBTTagCompound[GRID_SIZE][GRID_SIZE];

    public SpellDocument(String name) {
        this(name, UUID.randomUUID(), new NBTTagCompound());
    }

    private SpellDocument(String name, UUID id, NBTTagCompound extra) {
        if (name == null) throw new IllegalArgumentException("Spell name cannot be null");
        this.name = name;
        // revision starts at 0 as a field, so a new document reports 1, and one returned by read
        // adds one more for each cell entry loaded.
        this.revision++;
        this.id = id;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public UUID getId() {
        return id;
    }

    public void setName(String name) {
        if (name == null) throw new IllegalArgumentException("Spell name cannot be null");
        this.name = name;
        this.revision++;
    }

    private static void checkPosition(int x, int y) {
        if (x < 0 || y < 0 || x >= GRID_SIZE || y >= GRID_SIZE)
            throw new IllegalArgumentException("Spell position outside 9x9 grid: " + x + "," + y);
    }

    /**
     * Passing null empties the cell. revision rises on every call, even when the cell was already
     * empty.
     */
    public void setPiece(int x, int y, NBTTagCompound piece) {
        checkPosition(x, y);
        this.revision++;
        this.pieces[x][y] = piece == null ? null : (NBTTagCompound) piece.func_74737_b();
    }

    public NBTTagCompound getPiece(int x, int y) {
        checkPosition(x, y);
        NBTTagCompound piece = this.pieces[x][y];
        return piece == null ? null : (NBTTagCompound) piece.func_74737_b();
    }

    public static SpellDocument read(NBTTagCompound root) {
        if (root == null || !root.func_74767_n("validSpell")) return null;
        // Without uuidMost a random id is made, so reading the same compound twice gives documents
        // with different ids.
        UUID id = root.func_74764_b("uuidMost") ? new UUID(root.func_74763_f("uuidMost"), root.func_74763_f("uuidLeast")) : UUID.randomUUID();
        // The whole root is kept as extra, so keys this class does not handle survive a read
        // followed by a write.
        SpellDocument document = new SpellDocument(root.func_74779_i("spellName"), id, (NBTTagCompound) root.func_74737_b());
        NBTTagList list = root.func_150295_c("spellList", 10);
        // More than 81 entries are refused up front. An entry positioned outside the grid still
        // throws from setPiece, and when two entries name one cell, the later one stays.
        if (list.func_74745_c() > GRID_SIZE * GRID_SIZE) throw new IllegalArgumentException("Too many spell cells");
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound entry = list.func_150305_b(i);
            // Accepts both the legacy cell keys and the current ones
            boolean legacy = entry.func_74764_b("spellPosX");
            int x = entry.func_74762_e(legacy ? "spellPosX" : "x");
            int y = entry.func_74762_e(legacy ? "spellPosY" : "y");
            NBTTagCompound piece = entry.func_74775_l(entry.func_74764_b("spellData") ? "spellData" : "data");
            document.setPiece(x, y, piece);
        }
        return document;
    }

    public NBTTagCompound write() {
        NBTTagCompound root = (NBTTagCompound) this.extra.func_74737_b();
        root.func_74757_a("validSpell", true);
        root.func_74778_a("spellName", this.name);
        root.func_74772_a("uuidMost", this.id.getMostSignificantBits());
        root.func_74772_a("uuidLeast", this.id.getLeastSignificantBits());
        NBTTagList list = new NBTTagList();
        // Cells are listed x-major, so (0,8) precedes (1,0). This list replaces any spellList
        // carried over from extra.
        for (int x = 0; x < GRID_SIZE; x++) for (int y = 0; y < GRID_SIZE; y++) if (this.pieces[x][y] != null) {
            NBTTagCompound entry = new NBTTagCompound();
            entry.func_74768_a("x", x);
            entry.func_74768_a("y", y);
            entry.func_74782_a("data", this.pieces[x][y].func_74737_b());
            list.func_74742_a(entry);
        }
        root.func_74782_a("spellList", list);
        if (!root.func_150297_b("modsRequired", 9)) root.func_74782_a("modsRequired", new NBTTagList());
        return root;
    }
}
