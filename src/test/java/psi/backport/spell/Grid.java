package psi.backport.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import host.HostStart;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellPiece;
import psi.backport.forge.CADData;
import psi.backport.forge.Content;
import psi.backport.forge.ItemCAD;
import psi.backport.math.Vector3;

/** Spells from short cell texts: "XY key param:S ..." (S = U, D, L, R) or "XY 4.5" for a number. */
final class Grid {
    static SpellDocument doc(String... cells) {
        SpellDocument doc = new SpellDocument("Test");
        for (String cell : cells) {
            String[] t = cell.split(" ");
            int x = t[0].charAt(0) - '0', y = t[0].charAt(1) - '0';
            if (t[1].matches("[-0-9.].*")) {
                doc.setPiece(x, y, SampleSpells.number(Double.parseDouble(t[1])));
                continue;
            }
            String[] params = new String[(t.length - 2) * 2];
            for (int i = 2; i < t.length; i++) {
                params[2 * i - 4] = t[i].substring(0, t[i].indexOf(':'));
                params[2 * i - 3] = "" + " UDLR".indexOf(t[i].charAt(t[i].length() - 1));
            }
            doc.setPiece(x, y, SampleSpells.piece(t[1], params));
        }
        return doc;
    }

    /** The piece a key builds with a null spell, as the programmer's screen builds it. */
    static SpellPiece make(String key) {
        SpellPiece p = OperatorRegistry.create(key, null);
        if (p == null) p = BuiltinPiece.create(key, null);
        if (p == null) p = WorldPiece.create(key, null);
        if (p == null) p = InfusionPiece.create(key, null);
        if (p == null) p = FlowPiece.create(key, null);
        if (p == null) p = InteractionPiece.create(key, null);
        if (p == null) p = StatePiece.create(key, null);
        if (p == null) p = MovementPiece.create(key, null);
        if (p == null) p = EntityRayPiece.create(key, null);
        if (p == null) p = BlockTrickPiece.create(key, null);
        if (p == null) p = AdvancedPiece.create(key, null);
        if (p == null) p = ErrorPiece.create(key, null);
        return p == null ? VisualPiece.create(key, null) : p;
    }

    /** A fresh player in the world at (0.5, 64, 0.5) holding a creative CAD without a bullet. */
    static EntityPlayerMP player(World world) {
        return HostStart.player(world, CADData.assembled("cad_assembly_creative", "cad_core_hyperclocked", "cad_socket_transmissive", "cad_battery_ultradense"));
    }

    /** Loads the spell on a bullet of that id into socket 0 of the held CAD and uses it once. */
    static EntityPlayerMP castWith(EntityPlayerMP player, String id, String... cells) {
        ItemStack bullet = new ItemStack(Content.ITEMS.get(id));
        ItemCAD.tag(bullet).func_74782_a("spell", doc(cells).write());
        CADData.putBullet(player.func_70694_bm(), 0, bullet);
        HostStart.use(player);
        return player;
    }

    static EntityPlayerMP cast(EntityPlayerMP player, String... cells) {
        return castWith(player, "spell_bullet", cells);
    }

    static EntityPlayerMP cast(World world, String... cells) {
        return cast(player(world), cells);
    }

    static List<String> chat(EntityPlayerMP player) {
        List<String> lines = new ArrayList<String>();
        for (IChatComponent line : player.chat) lines.add(line.func_150260_c());
        return lines;
    }

    /**
     * Casts the piece at 44 fed (params in declared order) from U, L, D and R and returns the chat, with a debug
     * at its right for a value. An input is a number, a one-cell key, "@x,y,z" (a vector saved in the CAD), or
     * "key>source": the key fed from further out by the source (a one-cell key, the caster when left out).
     */
    static String eval(EntityPlayerMP player, String key, String... inputs) {
        List<String> cells = new ArrayList<String>();
        Iterator<SpellParam<?>> params = make(key).params.values().iterator();
        String piece = "44 " + key, at = "43344554", out = "42244664";
        for (int i = 0, slot = 0; i < inputs.length; i++) {
            char side = "ULDR".charAt(i);
            piece += " " + params.next().name.substring(15) + ":" + side;
            String in = inputs[i];
            if (in.startsWith("@")) {
                String[] v = in.substring(1).split(",");
                CADData.saveVector(player.func_70694_bm(), slot, new Vector3(Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2])));
                in = "selector_saved_vector>" + ++slot;
            }
            if (in.contains(">")) {
                String[] chain = (in.endsWith(">") ? in + "selector_caster" : in).split(">");
                cells.add(out.substring(2 * i, 2 * i + 2) + " " + chain[1]);
                in = chain[0] + " " + make(chain[0]).params.keySet().iterator().next().substring(15) + ":" + side;
            }
            cells.add(at.substring(2 * i, 2 * i + 2) + " " + in);
        }
        cells.add(piece);
        if (!make(key).isTrick()) cells.add("54 trick_debug target:L");
        return String.join("|", chat(cast(player, cells.toArray(new String[0]))));
    }

    /** Each row: the chat wanted (@me: the caster; ~: numbers within 1e-9), then the key and its inputs for eval. */
    static void check(World world, String[]... rows) {
        List<String> wrong = new ArrayList<String>();
        for (String[] row : rows) {
            EntityPlayerMP player = player(world);
            String got = eval(player, row[1], Arrays.copyOfRange(row, 2, row.length)), want = row[0].replace("@me", "" + player);
            if (!(want.startsWith("~") ? near(want.substring(1), got) : got.equals(want))) wrong.add(String.join(" ", row) + " gave " + got);
            world.func_72900_e(player);
        }
        assertEquals(new ArrayList<String>(), wrong);
    }

    private static boolean near(String expected, String got) {
        String[] a = expected.replaceAll("[()]", "").split(", "), b = got.replaceAll("[()]", "").split(", ");
        for (int i = 0; i < a.length; i++) if (b.length != a.length || Math.abs(Double.parseDouble(a[i]) - Double.parseDouble(b[i])) > 1e-9) return false;
        return true;
    }

    static String[] r(String... row) {
        return row;
    }
}
