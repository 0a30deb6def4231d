/*
 * Turns the JSON crafting recipes listed in the bundled index into Forge ore recipes. load reads
 * each named file; item and ingredient map ids and tags to ItemStacks or ore-dictionary names;
 * shaped, shapeless and psi:bullet_upgrade recipes are registered. A recipe whose output, a key or
 * a top-level ingredient cannot be resolved goes into deferred instead. loaded and deferred reset
 * on every load, but the alternatives counter does not, so generated ore names stay unique across
 * calls.
 */
package psi.backport.forge;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cpw.mods.fml.common.registry.GameRegistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.oredict.ShapedOreRecipe;
import net.minecraftforge.oredict.ShapelessOreRecipe;

/** Loads upstream Psi crafting recipes from the bundled JSON resources. */
public final class RecipeLoader {
    /**
     * Names of recipe files skipped because their output or an ingredient could not be resolved;
     * these are logged at the end of load.
     */
    public static final List<String> deferred = new ArrayList<>();
    public static int loaded;
    private static final String[] COLORS = {"black", "red", "green", "brown", "blue", "purple", "cyan",
        "light_gray", "gray", "pink", "lime", "yellow", "light_blue", "magenta", "orange", "white"};
    private static int alternatives;

    /**
     * Looks up the id in the item registry first. For psi: ids not found there it falls back to
     * the mod's item map, then to the item form of a registered block. It returns null when
     * nothing matches, and callers treat null as missing content.
     */
    private static ItemStack item(String id, int count) {
        // Handled before the registry lookup and mapped straight to a fixed item.
        if (id.equals("minecraft:glistering_melon_slice")) return new ItemStack(Items.field_151060_bw, count);
        Item item = (Item) Item.field_150901_e.func_82594_a(id);
        if (item == null && id.startsWith("psi:")) {
            item = Content.ITEMS.get(id.substring(4));
            if (item == null && Content.BLOCKS.containsKey(id.substring(4))) item = Item.func_150898_a(Content.BLOCKS.get(id.substring(4)));
        }
        return item == null ? null : new ItemStack(item, count);
    }

    /**
     * Registers every option under a fresh ore name (psiRecipeAlternatives0, then
     * psiRecipeAlternatives1, and so on), so one ore-recipe slot accepts any of them. An empty
     * option list still yields a name with nothing registered.
     */
    private static String alternatives(List<ItemStack> options) {
        String tag = "psiRecipeAlternatives" + alternatives++;
        for (ItemStack option : options) OreDictionary.registerOre(tag, option);
        return tag;
    }

    /**
     * Returns an ItemStack, an ore-dictionary name String, or null for an unresolved psi or item
     * id.
     */
    private static Object ingredient(JsonElement entry) {
        if (entry.isJsonArray()) {
            List<ItemStack> options = new ArrayList<>();
            for (JsonElement v : entry.getAsJsonArray()) {
                Object ingredient = ingredient(v);
                // Array entries are flattened: stacks are kept, ore names expand to the stacks
                // registered at this moment, and null entries are dropped. An array therefore
                // never causes deferral by itself.
                if (ingredient instanceof ItemStack) options.add((ItemStack) ingredient);
                else if (ingredient instanceof String) options.addAll(OreDictionary.getOres((String) ingredient));
            }
            return alternatives(options);
        }
        JsonObject object = entry.getAsJsonObject();
        if (object.has("item")) return item(object.get("item").getAsString(), 1);
        String tag = object.get("tag").getAsString();
        // psi: tags resolve the same way as item ids, through item().
        if (tag.startsWith("psi:")) return item(tag, 1);
        // The wildcard metadata matches every variant.
        if (tag.equals("minecraft:coals")) return new ItemStack(Items.field_151044_h, 1, OreDictionary.WILDCARD_VALUE);
        if (tag.equals("minecraft:arrows")) return new ItemStack(Items.field_151032_g);
        if (tag.equals("minecraft:buttons")) return alternatives(Arrays.asList(new ItemStack(Blocks.field_150430_aB), new ItemStack(Blocks.field_150471_bO)));
        if (tag.startsWith("c:dyes/")) {
            String color = tag.substring(7);
            // The position in COLORS becomes the dye metadata, so c:dyes/blue gives 4. An unknown
            // color falls through to the later checks and ends in the exception.
            for (int i = 0; i < COLORS.length; i++) if(COLORS[i].equals(color)) return new ItemStack(Items.field_151100_aR, 1, i);
        }
        String[][] categories = {{"c:ingots/", "ingot"}, {"c:dusts/", "dust"}, {"c:gems/", "gem"}};
        // Category tags become ore names by capitalizing each underscore-separated word of the
        // rest: c:ingots/ebony_psimetal gives ingot plus EbonyPsimetal, which matches the name
        // registered in load.
        for (String[] pair : categories) if (tag.startsWith(pair[0])) {
            String name = tag.substring(pair[0].length()); StringBuilder camel = new StringBuilder();
            for (String word : name.split("_")) camel.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            return pair[1] + camel;
        }
        if (tag.equals("c:glass_blocks")) return "blockGlass";
        if (tag.equals("c:gunpowders")) return "gunpowder";
        if (tag.equals("c:slime_balls")) return "slimeball";
        if (tag.equals("c:strings")) return "string";
        // Any tag not mapped above aborts loading, because load catches only IOException.
        throw new IllegalArgumentException("Unsupported recipe tag " + tag);
    }

    /**
     * Registers the ore names the recipes use before parsing, so array ingredients can expand
     * them. gunpowder and string get a vanilla entry only when those names have no entries yet.
     */
    public static void load() {
        loaded = 0; deferred.clear();
        if (OreDictionary.getOres("gunpowder").isEmpty()) OreDictionary.registerOre("gunpowder", Items.field_151016_H);
        if (OreDictionary.getOres("string").isEmpty()) OreDictionary.registerOre("string", Items.field_151007_F);
        OreDictionary.registerOre("ingotPsimetal", Content.ITEMS.get("psimetal")); OreDictionary.registerOre("gemPsigem", Content.ITEMS.get("psigem"));
        OreDictionary.registerOre("dustPsi", Content.ITEMS.get("psidust")); OreDictionary.registerOre("ingotEbonyPsimetal", Content.ITEMS.get("ebony_psimetal"));
        OreDictionary.registerOre("ingotIvoryPsimetal", Content.ITEMS.get("ivory_psimetal"));
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                RecipeLoader.class.getResourceAsStream("/assets/psi/recipes/index.txt"), StandardCharsets.UTF_8))) {
            String name;
            while ((name = reader.readLine()) != null) try (Reader r = new InputStreamReader(RecipeLoader.class
                    .getResourceAsStream("/assets/psi/recipes/" + name), StandardCharsets.UTF_8)) {
                JsonObject root=new JsonParser().parse(r).getAsJsonObject(); String type=root.get("type").getAsString();
                // Other recipe types are skipped silently, so they are neither counted nor
                // deferred.
                if(!type.equals("minecraft:crafting_shaped") && !type.equals("minecraft:crafting_shapeless") && !type.equals("psi:bullet_upgrade")) continue;
                JsonObject result=root.getAsJsonObject("result"); ItemStack output=item(result.get("id").getAsString(), result.has("count") ? result.get("count").getAsInt() : 1);
                if(output==null){deferred.add(name);continue;} List<Object> args=new ArrayList<>(); boolean missing=false;
                // Stop at the first unresolved ingredient; the recipe is deferred instead of registered.
                if(type.endsWith("shaped")){for(JsonElement line:root.getAsJsonArray("pattern")) args.add(line.getAsString());
                    // ShapedOreRecipe takes the pattern rows followed by character and ingredient
                    // pairs; only the first character of each key is used.
                    for(Map.Entry<String,JsonElement> entry:root.getAsJsonObject("key").entrySet()){Object in=ingredient(entry.getValue());if(in==null){missing=true;break;}else{args.add(entry.getKey().charAt(0));args.add(in);}}
                    if(!missing){GameRegistry.addRecipe(new ShapedOreRecipe(output,args.toArray()));loaded++;}
                }else{for(JsonElement ingredientEntry:root.getAsJsonArray("ingredients")){Object in=ingredient(ingredientEntry);if(in==null){missing=true;break;}else args.add(in);}
                    // Bullet upgrade recipes take the same argument list as shapeless ones but are
                    // built as BulletUpgradeRecipe.
                    if(!missing){GameRegistry.addRecipe(type.equals("psi:bullet_upgrade") ? new BulletUpgradeRecipe(output,args.toArray()) : new ShapelessOreRecipe(output,args.toArray()));loaded++;}
                }
                if(missing)deferred.add(name);
            }
        } catch (IOException e) { throw new IllegalStateException(e); }
        // When no gemPrismarine ore exists, an extra shaped recipe for the rainbow colorizer is
        // added from psidust, glass, psigem and iron. This recipe is not counted in loaded.
        if (OreDictionary.getOres("gemPrismarine").isEmpty()) GameRegistry.addRecipe(new ShapedOreRecipe(new ItemStack(Content.ITEMS.get("cad_colorizer_rainbow")), " D ", "GCG", " I ", 'D', Content.ITEMS.get("psidust"), 'G', "blockGlass", 'C', Content.ITEMS.get("psigem"), 'I', "ingotIron"));
        PsiMod.log.info("Loaded {} upstream crafting recipes; {} await missing content", loaded, deferred.size());
        if(!deferred.isEmpty()) PsiMod.log.info("Deferred recipes: {}", deferred);
    }
}
