/*
 * Defines CAD component items built from JSON resources. registerAll reads an index of ids, parses
 * each id's JSON into a type, a stats map and a color, and registers the item through Content; it
 * then adds two dye components built in code. stat() answers named lookups with 0 for missing
 * keys, and colorAt gives time-varying colors for the rainbow and psi dyes. Client hooks choose
 * icons and tint passes from the type and the id suffix.
 */
package psi.backport.forge;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;

/** Data-driven CAD component whose JSON supplies its type, stats and color. */
public final class ItemComponent extends Item {
    public final String id, type;
    /**
     * LinkedHashMap keeps JSON order, so tooltip lines list stats in file order.
     */
    public final Map<String, Integer> stats = new LinkedHashMap<>();
    public final int color;
    @SideOnly(Side.CLIENT) private IIcon inside;

    /** Parses item identity, required type, optional numeric stats, and optional explicit color metadata. */
    public ItemComponent(String id, JsonObject data) {
        // A missing type key throws here, so every component JSON needs one.
        this.id = id; type = data.get("type").getAsString();
        if (data.has("stats")) for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("stats").entrySet()) stats.put(e.getKey(), e.getValue().getAsInt());
        // A color that is not a primitive, such as an object, is ignored and white is used.
        color = data.has("color") && data.get("color").isJsonPrimitive()? parseColor(data.get("color")) : 0xffffff;
    }

    /** Accepts either integer RGB metadata or a hexadecimal color string. */
    private static int parseColor(JsonElement color) {
        // Gson also reads a numeric string here as decimal. A string with hex letters, such as
        // #ff8800, fails this and is parsed as hex once # is removed; anything else gives white.
        try { return color.getAsInt(); } catch (Exception ignored) {}
        try { return Integer.parseInt(color.getAsString().replace("#", ""), 16); } catch (Exception ignored) { return 0xffffff; }
    }

    /** Returns one installed stat, defaulting absent keys to zero. */
    public int stat(String name) { Integer value = stats.get(name); return value == null? 0 : value; }

    /** Supplies constant, hue-cycling or pulsing dye color by item identity. */
    public int colorAt(double time) {
        // Hue advances 0.005 per time unit, so a full cycle takes 200 units. The mask drops the
        // alpha bits HSBtoRGB sets.
        if (id.endsWith("rainbow")) return Color.HSBtoRGB((float)(time * 0.005), 1, 1) & 0xffffff;
        if (id.endsWith("_psi")) {
            double active = Math.sin(time * 0.4) * 0.5 + 0.5;
            // Red mixes a slow wave (period about 63 units) with the faster active wave, ranging
            // from 0.25 to 0.85 of 0xff. Green stays between 0.5 and 0.6 of full, and blue is
            // fixed at full.
            int red = (int)((0.25 + 0.5 * (Math.sin(time * 0.1) * 0.5 + 0.5) + 0.1 * active) * 0xff);
            int blue = 0xff;
            int green = (int)((0.5 + 0.1 * active) * 0xff);
            return red << 16 | green << 8 | blue;
        }
        return color;
    }

    /** Reads the packaged component index and registers each component, plus the two special colorizers. */
    public static void registerAll() {
        // Each line of index.txt is taken as an id whose JSON sits in the same folder. Any
        // IOException, from the index or a single component, aborts loading as an
        // IllegalStateException.
        try (BufferedReader index = new BufferedReader(new InputStreamReader(ItemComponent.class.getResourceAsStream("/assets/psi/cad_components/index.txt"), StandardCharsets.UTF_8))) {
            String id;
            while ((id = index.readLine()) != null) {
                try (Reader resource = new InputStreamReader(ItemComponent.class.getResourceAsStream("/assets/psi/cad_components/" + id + ".json"), StandardCharsets.UTF_8)) {
                    Content.item(id, new ItemComponent(id, new JsonParser().parse(resource).getAsJsonObject()));
                }
            }
            for (String dye : new String[] { "cad_colorizer_rainbow", "cad_colorizer_psi" }) {
                // The two special dyes carry only a type, so they get no stats and the white
                // default color.
                JsonObject json = new JsonObject(); json.addProperty("type", "dye");
                Content.item(dye, new ItemComponent(dye, json));
            }
        } catch (IOException e) { throw new IllegalStateException("Cannot load CAD components", e); }
    }

    @Override @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
        // A stat value of -1 shows as Unlimited, and underscores in keys become spaces.
        for (Map.Entry<String, Integer> e : stats.entrySet()) lines.add(e.getKey().replace('_', ' ') + ": " + (e.getValue() == -1? "Unlimited" : e.getValue()));
        lines.add("Install in a CAD Assembler.");
    }

    @Override @SideOnly(Side.CLIENT)
    public void func_94581_a(IIconRegister register) {
        field_77791_bV = register.func_94245_a("psi:" + (type.equals("dye")? "dye_cannister" : id));
        // Every dye shares the canister icon and also gets an inside icon. Ids ending in rainbow
        // or psi get special ones, checked in that order.
        if (type.equals("dye")) inside = register.func_94245_a("psi:" + (id.endsWith("rainbow")? "dye_cannister_special_rainbow" : id.endsWith("psi")? "dye_cannister_special_psi" : "dye_cannister_inside"));
    }

    @Override @SideOnly(Side.CLIENT) public boolean func_77623_v() { return type.equals("dye") && !id.endsWith("empty"); }
    /**
     * Dyes other than the empty one render in two passes, with pass 0 using the inside icon.
     */
    @Override @SideOnly(Side.CLIENT) public IIcon func_77618_c(int damage, int pass) { return pass == 0 && type.equals("dye") && !id.endsWith("empty")? inside : field_77791_bV; }
    /**
     * Pass 0 of a dye is tinted with the stored color, not colorAt; other passes are left white.
     */
    @Override @SideOnly(Side.CLIENT) public int func_82790_a(ItemStack stack, int pass) { return pass == 0 && type.equals("dye")? color : 0xffffff; }
}
