/*
 * Defines the CAD item. Its name and tooltip read the assembly, the selected socket and the loaded
 * bullet from CADData. Its use handler does one of three things: loads a bullet or cycles sockets,
 * runs an infusion craft when no bullet is loaded, or casts the selected bullet. Casting goes
 * through castInternal, which checks the parts and the player's Psi, compiles the spell through
 * SpellCache, prices it and pays through spend, then runs the spell or spawns a SpellEntity.
 * Per-player state from ServerEvents.state carries nextCast, regenDelay, overflowed and looping
 * between these paths.
 */
package psi.backport.forge;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.DamageSource;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.spell.SampleSpells;
import psi.backport.spell.SpellCache;
import psi.backport.spell.SpellDocument;
import psi.backport.spell.SpellStats;

/** Assembled CAD item plus the authoritative server-side cast path shared by sockets and Flash Rings. */
public final class ItemCAD extends Item {
    /** Sets up a single-stack item with subtypes that can harvest like level-3 tools. */
    public ItemCAD() {
        func_77625_d(1);
        func_77664_n();
        setHarvestLevel("pickaxe", 3);
        setHarvestLevel("axe", 3);
        setHarvestLevel("shovel", 3);
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        ItemStack assembly = CADData.component(stack, "assembly");
        // The cad_assembly_ prefix is stripped to build the translation key, so cad_assembly_gold
        // gives item.psi.cad.gold.name. A missing assembly, or one whose item is not an
        // ItemComponent, falls back to iron.
        String id = assembly != null && assembly.func_77973_b() instanceof ItemComponent? ((ItemComponent)assembly.func_77973_b()).id.replace("cad_assembly_", "") : "iron";
        String base = StatCollector.func_74838_a("item.psi.cad." + id + ".name");
        ItemStack bullet = CADData.bullet(stack, CADData.selected(stack));
        String spell = bullet == null ? "" : tag(bullet).func_74775_l("spell").func_74779_i("spellName");
        // An empty spell name, as with an empty socket, leaves the base name with no bracket
        // suffix.
        return base + (spell.isEmpty() ? "" : " [" + spell + "]");
    }

    @Override
    public boolean canHarvestBlock(Block block, ItemStack stack) {
        // A block counts as harvestable when its harvest level for metadata 0 is at most 3,
        // matching the level-3 tool classes set in the constructor.
        return block.getHarvestLevel(0) <= 3;
    }

    /** Returns the item's NBT compound, creating it when first needed. */
    public static NBTTagCompound tag(ItemStack stack) {
        // Callers across these items, the Flash Ring included, read and write tags through this
        // without null checks of their own.
        if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
        return stack.func_77978_p();
    }

    /** Creates a newly assembled CAD preloaded into its first spell socket. */
    public static ItemStack sample(SpellDocument spell) {
        ItemStack out = CADData.assembled("cad_assembly_iron", "cad_core_basic", "cad_socket_basic", "cad_battery_basic");
        ItemStack bullet = new ItemStack(Content.ITEMS.get("spell_bullet"));
        // The document is stored under the spell key, the same key that castInternal compiles and
        // the name lookups read.
        tag(bullet).func_74782_a("spell", spell.write());
        CADData.putBullet(out, 0, bullet);
        return out;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_150895_a(Item item, CreativeTabs tabs, List result) {
        String[] assemblies = { "iron", "gold", "psimetal", "ebony_psimetal", "ivory_psimetal", "creative" };
        // Indexes 0 and 1 (iron, gold) get the basic core, socket and battery. Index 2 onward
        // (psimetal through creative) get the hyperclocked core, transmissive socket and
        // ultradense battery.
        for (int i = 0; i < assemblies.length; i++)
            result.add(CADData.assembled("cad_assembly_" + assemblies[i], i < 2? "cad_core_basic" : "cad_core_hyperclocked",
                i < 2? "cad_socket_basic" : "cad_socket_transmissive", i < 2? "cad_battery_basic" : "cad_battery_ultradense"));
        // The two extra entries are iron CADs with a sample spell already in socket 0.
        result.add(sample(SampleSpells.debug()));
        result.add(sample(SampleSpells.jump()));
    }

    @Override
    public ItemStack func_77659_a(ItemStack cad, World world, EntityPlayer player) {
        // All socket handling and casting happens on the server.
        if (world.field_72995_K) return cad;
        int sockets = CADData.sockets(cad), selected = CADData.selected(cad);
        if (player.func_70093_af()) {
            if (sockets == 0) {say(player, "Install a CAD Socket at an assembler."); return cad;}
            // Scans the main inventory from index 0 for the first spell bullet stack; slot stays
            // -1 when there is none.
            int slot = -1;
            for (int i = 0; i < player.field_71071_by.field_70462_a.length; i++) {
                ItemStack stack = player.field_71071_by.field_70462_a[i];
                if (stack != null && stack.func_77973_b() instanceof ItemSpellBullet) {slot = i; break;}
            }
            if (slot < 0) {
                // With no bullet to load, sneak-use cycles sockets. With 3 sockets and socket 2
                // selected, (2 + 1) % 3 wraps to 0, shown to the player as socket 1. The sockets
                // == 0 return above keeps this modulo from dividing by zero.
                CADData.data(cad).func_74768_a("selectedSocket", (selected + 1) % sockets);
                say(player, "Selected spell socket " + (CADData.selected(cad) + 1));
                return cad;
            }
            // The old bullet is read before the swap so it can be handed back. Only one bullet is
            // split off the inventory stack.
            ItemStack old = CADData.bullet(cad, selected);
            ItemStack bullet = player.field_71071_by.func_70298_a(slot, 1);
            CADData.putBullet(cad, selected, bullet);
            // The replaced bullet goes back into the inventory, or is dropped from the player when
            // the inventory cannot take it.
            if (old != null && !player.field_71071_by.func_70441_a(old)) player.func_71019_a(old, false);
            player.field_71071_by.func_70296_d();
            say(player, "Spell bullet loaded in socket " + (selected + 1));
            return cad;
        }
        NBTTagCompound state = ServerEvents.state(player);
        // Uses are rate-limited per player. Each attempt that gets past this check sets nextCast 4
        // ticks ahead, so a use at tick 100 blocks casts and infusion attempts until tick 104.
        if (world.func_82737_E() < state.func_74763_f("nextCast")) return cad;
        state.func_74772_a("nextCast", world.func_82737_E() + 4L);
        // A CAD with no sockets is handled like an empty socket and takes the infusion path.
        ItemStack bullet = sockets == 0? null : CADData.bullet(cad, selected);
        if (bullet == null) {
            // Without a bullet, try an infusion craft around the player, paying 100 Psi for it.
            if (InfusionRecipes.craft(player, 0, true) && spend(player, cad, 100)) {
                // The first call with true only checks whether a craft is possible. The real craft
                // runs only after the 100 Psi is paid, and regenDelay is then set to 60.
                InfusionRecipes.craft(player, 0, false);
                state.func_74768_a("regenDelay", 60);
            }
            return cad;
        }
        // Using a loop bullet while a loop is running stops the loop instead of casting again.
        if (ItemSpellBullet.kind(bullet).equals("loop") && state.func_74767_n("looping")) {state.func_74757_a("looping", false); return cad;}
        cast(cad, bullet, player, null);
        return cad;
    }

    /** Casts a bullet, launching a spell entity for projectile kinds and starting loop casting for loop bullets. */
    public static boolean cast(ItemStack cad, ItemStack bullet, EntityPlayer player, Consumer<SpellContext> aim) { return castInternal(cad, bullet, player, aim, false); }

    /** Casts a bullet immediately instead of launching entities or entering loop-held mode. */
    public static boolean castDirect(ItemStack cad, ItemStack bullet, EntityPlayer player, Consumer<SpellContext> aim) { return castInternal(cad, bullet, player, aim, true); }

    /** Executes compile, cost reduction, armor compensation, spending, feedback, and projection in that order. */
    private static boolean castInternal(ItemStack cad, ItemStack bullet, EntityPlayer player, Consumer<SpellContext> aim, boolean direct) {
        // spell is declared outside the try so the handler can check errorsSuppressed. It stays
        // null when the failure comes before compiling.
        Spell spell = null;
        try {
            if (CADData.component(cad, "assembly") == null || CADData.component(cad, "core") == null || CADData.component(cad, "socket") == null) throw new SpellRuntimeException("CAD needs an assembly, core, and socket.");
            // A player who is overflowed or at zero energy cannot cast until that changes. Players
            // with field_75098_d set skip this check, and spend also lets them through.
            if (!player.field_71075_bZ.field_75098_d && (ServerEvents.state(player).func_74767_n("overflowed") || ServerEvents.state(player).func_74762_e("energy") == 0)) throw new SpellRuntimeException("Psi depleted: wait for your reserves to recover.");
            spell = SpellCache.get(tag(bullet).func_74775_l("spell"));
            SpellStats.validate(spell, cad);
            SpellContext context = new SpellContext(spell, player);
            context.cad = cad;
            /* The caller fills in context details before the cost is computed. */
            if (aim != null) aim.accept(context);
            int efficiency = CADData.stat(cad, "efficiency");
            // Efficiency -1 makes casts free, and efficiency 0 divides by 1.0, the same as 100%.
            // Otherwise the cost is the spell cost / (efficiency / 100) times the bullet
            // multiplier, capped at Integer.MAX_VALUE. A 300-cost spell at efficiency 60 with
            // multiplier 2 costs 300 / 0.6 * 2 = 1000.
            int cost = efficiency == -1? 0 : (int)Math.min(Integer.MAX_VALUE, spell.cost() / (efficiency == 0? 1.0 : efficiency / 100.0) * ItemSpellBullet.costMultiplier(bullet));
            /* Spells cast from Psimetal armor are discounted by the damage taken. */
            if (context.tool != null && context.tool.func_77973_b() instanceof PsimetalEquipment.Armor) cost = Math.max(0, cost - (int)Math.min(Integer.MAX_VALUE, context.damageTaken * 75.0));
            // The armor discount above removes 75 Psi per point of damageTaken, so 4 points cut
            // 1000 to 700, with a floor of 0. When spend returns false, the cast ends through the
            // same error path as a compile failure.
            if (!spend(player, cad, cost)) throw new SpellRuntimeException("Not enough Psi energy.");
            if (cost > 0) {
                NBTTagCompound state = ServerEvents.state(player);
                // The regen delay only ever grows. A regenCooldown of 0 or more set on the context
                // wins. Otherwise direct casts with an aim callback use 0, casts without aim use
                // 40, and other aimed casts use 5.
                state.func_74768_a("regenDelay", Math.max(state.func_74762_e("regenDelay"), context.regenCooldown >= 0? context.regenCooldown : direct && aim != null? 0 : aim == null? 40 : 5));
            }
            String kind = ItemSpellBullet.kind(bullet);
            // The shoot sound is skipped only for direct casts that have an aim callback.
            if (!direct || aim == null) player.field_70170_p.func_72956_a(player, "psi:cad_shoot", 0.25f, 1.0f);
            // Direct casts always run the spell at once, whatever the bullet kind. Loop casting
            // starts only on the non-direct path.
            if (direct || kind.equals("basic") || kind.equals("loop")) {
                if (kind.equals("loop") && !direct) LoopCasting.start(player);
                context.cast();
            } else {
                // Any other bullet kind flies as a plain projectile.
                int projection = kind.equals("circle")? SpellEntity.CIRCLE : kind.equals("charge")? SpellEntity.CHARGE : kind.equals("mine")? SpellEntity.MINE : kind.equals("grenade")? SpellEntity.GRENADE : SpellEntity.PROJECTILE;
                player.field_70170_p.func_72838_d(new SpellEntity(context, bullet, projection));
            }
            return true;
        } catch (IllegalArgumentException | SpellRuntimeException e) {
            // The chat message and error sound are skipped only when the compiled spell has
            // errorsSuppressed set. Failures before compiling always report.
            if ((spell == null || !spell.errorsSuppressed)) {say(player, e.getMessage()); player.field_70170_p.func_72956_a(player, "psi:compile_error", 0.25f, 1.0f);}
            return false;
        }
    }

    /** Spends live Psi first, battery charge second, and converts deficits into psi_overload damage. */
    public static boolean spend(EntityPlayer player, ItemStack cad, int cost) {
        // A zero cost, or a player with field_75098_d set, succeeds without touching any pool.
        if (player.field_71075_bZ.field_75098_d || cost == 0) return true;
        NBTTagCompound state = ServerEvents.state(player);
        // Usable battery is capped by the overflow stat even when stored charge is higher; the
        // charge above the cap stays stored.
        int energy = state.func_74762_e("energy"), stored = CADData.data(cad).func_74762_e("batteryCharge"), battery = Math.min(CADData.stat(cad, "overflow"), stored);
        if (cost < 0) return false; // Negative costs fail without touching any pool.
        // When cost exceeds energy plus usable battery, all usable charge and all energy are
        // drained and overflowed is set. The deficit becomes damage, divided by 125, or by 50
        // while looping. With 100 energy, 200 usable battery and cost 550, the 250 deficit deals 2
        // damage, or 5 while looping. The sum is taken as a long so it cannot overflow.
        if (cost > (long)energy + battery) {
            CADData.data(cad).func_74768_a("batteryCharge", stored - battery);
            ServerEvents.spend(player, energy);
            state.func_74757_a("overflowed", true);
            player.func_70097_a(new DamageSource("psi_overload").func_76348_h().func_82726_p(), (cost - (long)energy - battery) / (state.func_74767_n("looping")? 50f : 125f));
            return true;
        }
        // Energy alone covers the cost.
        if (cost <= energy) return ServerEvents.spend(player, cost);
        // Otherwise energy is emptied and the battery pays the rest, which the check above
        // guarantees it holds. A cost of 150 with 100 energy takes 50 from the battery.
        CADData.data(cad).func_74768_a("batteryCharge", stored - (cost - energy));
        return ServerEvents.spend(player, energy);
    }

    /**
     * Every message gets the [Psi] prefix and is sent to that player alone as plain chat text.
     */
    public static void say(EntityPlayer player, String message) { player.func_146105_b(new ChatComponentText("[Psi] " + message)); }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack cad, EntityPlayer player, List lines, boolean advanced) {
        // The socket is shown 1-based. The battery line shows raw stored charge against the
        // overflow stat, so it can read above the usable cap.
        int index = CADData.selected(cad); ItemStack bullet = CADData.bullet(cad, index);
        lines.add(bullet == null? "Empty spell socket" : tag(bullet).func_74775_l("spell").func_74779_i("spellName"));
        lines.add("Socket " + (index + 1) + " / " + CADData.sockets(cad) + " | C: choose spell");
        lines.add("Sneak-right-click: load bullet or cycle sockets");
        lines.add("Potency " + CADData.stat(cad, "potency") + " | Efficiency " + CADData.stat(cad, "efficiency") + "%");
        lines.add("Complexity " + CADData.stat(cad, "complexity") + " | Projection " + CADData.stat(cad, "projection") + " | Bandwidth " + CADData.stat(cad, "bandwidth"));
        lines.add("Battery " + CADData.data(cad).func_74762_e("batteryCharge") + " / " + CADData.stat(cad, "overflow"));
    }
}
