/*
 * Builds the mod's achievements from /assets/psi/progression.json, a JSON array of objects keyed
 * by id. Parents are created before their children. The achievements are split onto two pages by
 * whether the id starts with "main/". Each achievement is also indexed by its spell "piece" and
 * its pickup "item". executed and inventory award through these indexes, and award grants any
 * locked parents first, on the server only. register must run first, since it alone fills the
 * maps.
 */
package psi.backport.forge;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.Achievement;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.StatCollector;
import net.minecraftforge.common.AchievementPage;

/** Psi achievements built from the bundled progression definitions: main milestones and spell discoveries. */
public final class PsiProgression {
    /**
     * Keeps creation order, with parents before children, which sets the order on the pages.
     */
    private static final Map<String, Achievement> ALL = new LinkedHashMap<>();
    private static final Map<String, Achievement> PIECES = new HashMap<>();
    private static final Map<Item, List<Achievement>> PICKUPS = new HashMap<>();
    /**
     * Keeps file order, which positions achievements on their page.
     */
    private static final Map<String, JsonObject> DEFINITIONS = new LinkedHashMap<>();

    /**
     * "patchouli:guide_book" maps to this mod's own guide book; any other id goes to the item
     * registry and may resolve to null.
     */
    private static Item resolve(String id) { return id.equals("patchouli:guide_book") ? Content.ITEMS.get("guide_book") : (Item) Item.field_150901_e.func_82594_a(id); }

    public static void register() {
        try (Reader reader = new InputStreamReader(PsiProgression.class.getResourceAsStream("/assets/psi/progression.json"), StandardCharsets.UTF_8)) {
            // A repeated id replaces the earlier definition but keeps the earlier position in the
            // map.
            for (JsonElement e : new JsonParser().parse(reader).getAsJsonArray()) { JsonObject o = e.getAsJsonObject(); DEFINITIONS.put(o.get("id").getAsString(), o); }
            // create returns an achievement that was already built as an earlier entry's parent,
            // so each achievement is made once.
            for (String id : DEFINITIONS.keySet()) create(id);
        } catch (IOException ex) { throw new IllegalStateException("Cannot load Psi progression", ex); }
        List<Achievement> main = new ArrayList<>();
        List<Achievement> discoveries = new ArrayList<>();
        for (Map.Entry<String, Achievement> entry : ALL.entrySet()) {
            (entry.getKey().startsWith("main/") ? main : discoveries).add(entry.getValue());
        }
        AchievementPage.registerAchievementPage(new AchievementPage("Psi", main.toArray(new Achievement[0])));
        AchievementPage.registerAchievementPage(new AchievementPage("Psi discoveries", discoveries.toArray(new Achievement[0])));
    }

    private static Achievement create(String id) {
        // An id with no definition yields null, which then means no parent.
        if (ALL.containsKey(id)) return ALL.get(id); JsonObject o = DEFINITIONS.get(id); if (o == null) return null;
        // A "psi:" prefix is stripped so parent references match the bare ids used as keys.
        Achievement parent = o.has("parent") && !o.get("parent").isJsonNull() ? create(o.get("parent").getAsString().replace("psi:", "")) : null;
        final String title = o.get("title").getAsString(), description = o.get("description").getAsString();
        Item icon = resolve(o.get("icon").getAsString()); if (icon == null) icon = Content.ITEMS.get("psidust");
        // Position on the page: index among earlier entries of the same page, six per row.
        int slot = 0; for (String key : DEFINITIONS.keySet()) { if (key.equals(id)) break; if (key.startsWith("main/") == id.startsWith("main/")) slot++; }
        // For example, the eighth entry on a page (slot 7) lands at column 7 % 6 * 3 = 3 and row 7
        // / 6 * 3 = 3. The title is shown through a translation component and the description is
        // translated on the client.
        Achievement a = new Achievement("achievement.psi." + id.replace('/', '.'), "psi." + id.replace('/', '.'), slot % 6 * 3, slot / 6 * 3, new ItemStack(icon), parent) {
            public IChatComponent func_150951_e() { return new ChatComponentTranslation(title); }
            @SideOnly(Side.CLIENT) public String func_75989_e() { return StatCollector.func_74838_a(description); }
        };
        // The achievement is registered as a stat before it is indexed; a later entry with the
        // same piece replaces the earlier one in PIECES.
        a.func_75971_g(); ALL.put(id, a); if (o.has("piece")) PIECES.put(o.get("piece").getAsString(), a);
        if (o.has("item")) {
            Item item = resolve(o.get("item").getAsString());
            // One item can unlock several achievements, so each item maps to a list.
            if (item != null) PICKUPS.computeIfAbsent(item, ignored -> new ArrayList<>()).add(a);
        }
        return a;
    }

    private static void award(EntityPlayer p, Achievement a) {
        // Client-side players, a null achievement and one already unlocked are skipped, which also
        // ends the recursion.
        if (!(p instanceof EntityPlayerMP) || a == null || ((EntityPlayerMP) p).func_147099_x().func_77443_a(a)) return;
        // If a child's parent is still locked, the parent is granted first, then the child.
        if (a.field_75992_c != null) award(p, a.field_75992_c); p.func_71029_a(a);
    }
    /**
     * A piece type with no achievement gives null, which award ignores.
     */
    public static void executed(EntityPlayer p, String type) { if (p != null && !p.field_70170_p.field_72995_K) award(p, PIECES.get(type)); }
    public static void inventory(EntityPlayer p) {
        // Scans only on the server, and only once every 20 ticks of the player's age.
        if (p.field_70170_p.field_72995_K || p.field_70173_aa % 20 != 0) return;
        for (int i = 0; i < p.field_71071_by.func_70302_i_(); i++) { ItemStack s = p.field_71071_by.func_70301_a(i); if (s == null) continue; List<Achievement> list = PICKUPS.get(s.func_77973_b()); if (list != null) for (Achievement a : list) award(p, a); }
    }
    /**
     * Returns false for a piece type with no linked achievement.
     */
    public static boolean discovered(EntityPlayerMP p, String type) { Achievement a = PIECES.get(type); return a != null && p.func_147099_x().func_77443_a(a); }
    public static int size() { return ALL.size(); }
}
