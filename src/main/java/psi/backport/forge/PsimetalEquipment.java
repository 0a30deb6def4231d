/*
 * Gives the Psimetal tools and armor pieces their shared behavior: each item class hands off to
 * the static helpers here. Those helpers gate features on enabled(), slowly repair stacks from the
 * owner's Psi energy, and fire the spell in the selected socket through ItemCAD.cast. Spells fire
 * on breaking a block (mine), on hitting an entity (Sword), on every armor tick for the piece
 * whose field_77881_a is 2, and when the sensor on the piece whose field_77881_a is 0 turns
 * active. Per-stack state lives in the tag from ItemCAD.tag: repairTime, nextEquipmentCast,
 * timesCast and sensorActive. A thread-local flag blocks nested casts.
 */
package psi.backport.forge;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.block.Block;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemPickaxe;
import net.minecraft.item.ItemSpade;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Facing;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.ISpecialArmor;
import net.minecraftforge.common.util.EnumHelper;

import psi.backport.api.spell.SpellContext;
import psi.backport.client.ModelPsimetalArmor;
import psi.backport.math.Vector3;

/** Shared server-authoritative Psimetal tool/armor behavior and content. */
public final class PsimetalEquipment {
    /**
     * Forge's EnumHelper creates both materials when the class loads. The tool arguments are
     * harvest level 3, 900 uses, efficiency 7.8, damage 2 and enchantability 12. The armor uses
     * durability factor 18, per-slot reductions {2, 6, 5, 2} and enchantability 12.
     */
    public static final Item.ToolMaterial MATERIAL = EnumHelper.addToolMaterial("PSIMETAL", 3, 900, 7.8f, 2, 12);
    public static final ItemArmor.ArmorMaterial ARMOR = EnumHelper.addArmorMaterial("PSIMETAL", 18,
            new int[] {2, 6, 5, 2}, 12);
    /**
     * Set only while cast's ItemCAD.cast call runs on this thread. A spell that itself breaks a
     * block or hits an entity with Psimetal equipment therefore cannot start another equipment
     * cast recursively.
     */
    private static final ThreadLocal<Boolean> CASTING = new ThreadLocal<>();

    /**
     * Marker shared by all Psimetal items; isEquipment tests for it, and a null stack is never
     * equipment.
     */
    public interface Socketable {}

    public static boolean isEquipment(ItemStack s) { return s != null && s.func_77973_b() instanceof Socketable; }
    /**
     * A stack is enabled while func_77960_j is below func_77958_k. Once it reaches that value the
     * item remains but loses attack attributes, mining speed, armor and casting until regen lowers
     * the value again.
     */
    public static boolean enabled(ItemStack s) { return s.func_77960_j() < s.func_77958_k(); }

    /**
     * Works on a copy so the superclass map is left unchanged. When the stack is disabled, every
     * modifier keyed by that attribute's name is removed and other attributes stay intact.
     */
    private static Multimap attributes(ItemStack stack, Multimap original) {
        Multimap result = HashMultimap.create(original);
        if (!enabled(stack)) result.removeAll(SharedMonsterAttributes.field_111264_e.func_111108_a());
        return result;
    }

    /**
     * Armor(i) receives index 0 for the helmet through 3 for the boots, in the order of the names
     * array.
     */
    public static void register() {
        Content.item("psimetal_pickaxe", new Pickaxe());
        Content.item("psimetal_axe", new Axe());
        Content.item("psimetal_shovel", new Shovel());
        Content.item("psimetal_sword", new Sword());
        String[] names = {"helmet", "chestplate", "leggings", "boots"};
        for (int i = 0; i < 4; i++) Content.item("psimetal_exosuit_" + names[i], new Armor(i));
    }

    /**
     * Runs on the server only, for player holders, on items not currently held and with nonzero
     * func_77960_j. repairTime counts every qualifying tick, and the modulo test reads the count
     * before the increment, so repair attempts happen at counts 0, 16, 32 and so on.
     */
    public static void regen(ItemStack stack, World world, Entity entity, boolean held) {
        if (world.field_72995_K || held || !(entity instanceof EntityPlayer) || stack.func_77960_j() == 0) return;
        EntityPlayer p = (EntityPlayer) entity;
        int time = ItemCAD.tag(stack).func_74762_e("repairTime");
        ItemCAD.tag(stack).func_74768_a("repairTime", time + 1);
        // Short-circuit order matters: ServerEvents.spend (150 Psi) is called only after the
        // overflow flag is clear and energy exceeds 2500, and the value drops by one only if the
        // spend succeeds. Example: energy 3000 at repairTime 32 spends 150 and repairs one point,
        // while energy 2400 skips without spending.
        if (!ServerEvents.state(p).func_74767_n("overflowed") && time % 16 == 0
                && ServerEvents.state(p).func_74762_e("energy") > 2500 && ServerEvents.spend(p, 150))
            stack.func_77964_b(stack.func_77960_j() - 1);
    }

    /**
     * Socket 3 is the disabled selection, matching the check in cast. Otherwise the tooltip shows
     * the selected bullet's spell name, or a placeholder when that socket is empty.
     */
    public static void tooltip(ItemStack s, List lines) {
        int selected = CADData.selected(s); ItemStack b = CADData.bullet(s, selected);
        lines.add(selected == 3 ? "Spell casting disabled" : b == null ? "Empty spell socket" : ItemCAD.tag(b).func_74775_l("spell").func_74779_i("spellName"));
        lines.add("C: select spell | Assembler: install bullets");
        if (!enabled(s)) lines.add("Damaged: keep in inventory to repair with Psi.");
    }

    /**
     * Fires the bullet in the tool's selected socket through the CAD that CADData.find returns for
     * the player. This happens only on the server, only when the tool is enabled and no equipment
     * cast is running, and only for a socket other than 3. The setup callback runs after the tool
     * fields are filled, so callers can add event data such as the broken block or attack target.
     */
    public static void cast(ItemStack tool, EntityPlayer p, int cooldown, Consumer<SpellContext> setup) {
        if (p.field_70170_p.field_72995_K || !enabled(tool) || Boolean.TRUE.equals(CASTING.get())
                || CADData.selected(tool) == 3) return;
        ItemStack cad = CADData.find(p), bullet = CADData.bullet(tool, CADData.selected(tool));
        if (cad == null || bullet == null) return;
        long now = p.field_70170_p.func_82737_E();
        // nextEquipmentCast holds an absolute world time. With cooldown 5 at time 100 it becomes
        // 105, so attempts at 101 to 104 return here. It is written before casting, so the
        // cooldown is used up even if the spell does nothing; cooldown 0 allows a cast every tick.
        if (now < ItemCAD.tag(tool).func_74763_f("nextEquipmentCast")) return;
        ItemCAD.tag(tool).func_74772_a("nextEquipmentCast", now + cooldown);
        CASTING.set(true);
        try {
            ItemCAD.cast(cad, bullet, p, c -> {
                c.tool = tool; c.regenCooldown = cooldown; c.succession = ItemCAD.tag(tool).func_74762_e("timesCast");
                c.loopcastIndex = c.succession; if (setup != null) setup.accept(c);
            });
            // timesCast grows only when ItemCAD.cast returns normally, and it seeds succession and
            // loopcastIndex for the next cast. The finally block clears the flag even if the cast
            // throws.
            ItemCAD.tag(tool).func_74768_a("timesCast", ItemCAD.tag(tool).func_74762_e("timesCast") + 1);
        } finally { CASTING.remove(); }
    }

    /**
     * Traces a ray 6 blocks from the player's eye along the look vector to find which face was
     * mined, then casts with a 5-tick cooldown. Non-player breakers trigger nothing.
     */
    public static void mine(ItemStack s, World w, int x, int y, int z, EntityLivingBase user) {
        if (!(user instanceof EntityPlayer)) return; EntityPlayer p = (EntityPlayer) user;
        Vec3 eye = Vec3.func_72443_a(p.field_70165_t, p.field_70163_u + p.func_70047_e(), p.field_70161_v);
        Vec3 look = p.func_70040_Z(); MovingObjectPosition hit = w.func_72933_a(eye,
            eye.func_72441_c(look.field_72450_a * 6, look.field_72448_b * 6, look.field_72449_c * 6));
        // The Facing tables turn the hit side index into a unit offset; if the trace hits nothing,
        // the side defaults to up (0, 1, 0).
        Vector3 side = hit == null ? new Vector3(0, 1, 0) : new Vector3(Facing.field_71586_b[hit.field_72310_e],
                Facing.field_71587_c[hit.field_72310_e], Facing.field_71585_d[hit.field_72310_e]);
        cast(s, p, 5, c -> { c.blockBroken = new Vector3(x, y, z); c.blockSideBroken = side; });
    }

    public static class Pickaxe extends ItemPickaxe implements Socketable {
        Pickaxe() { super(MATERIAL); }
        @Override public Multimap getAttributeModifiers(ItemStack stack) { return attributes(stack, super.getAttributeModifiers(stack)); }
        /**
         * Caps any requested value at func_77612_l, so wear cannot push the stored value past that
         * limit.
         */
        @Override public void setDamage(ItemStack s, int n) { super.setDamage(s, Math.min(n, func_77612_l())); }
        /**
         * The superclass result is kept and returned; the spell cast happens as a side effect
         * after the normal block-break handling.
         */
        @Override public boolean func_150894_a(ItemStack s,World w,Block b,int x,int y,int z,EntityLivingBase e) { boolean r=super.func_150894_a(s,w,b,x,y,z,e); mine(s,w,x,y,z,e); return r; }
        /**
         * A disabled tool mines at a flat speed of 1 whatever the block.
         */
        @Override public float func_150893_a(ItemStack s,Block b) { return enabled(s) ? super.func_150893_a(s, b) : 1; }
        @Override public void func_77663_a(ItemStack s,World w,Entity e,int slot,boolean held) { regen(s,w,e,held); }
        @Override public void func_77624_a(ItemStack s,EntityPlayer p,List l,boolean a) { tooltip(s,l); }
    }

    public static class Axe extends ItemAxe implements Socketable {
        Axe() { super(MATERIAL); }
        @Override public Multimap getAttributeModifiers(ItemStack stack) { return attributes(stack, super.getAttributeModifiers(stack)); }
        @Override public void setDamage(ItemStack s, int n) { super.setDamage(s, Math.min(n, func_77612_l())); }
        @Override public boolean func_150894_a(ItemStack s,World w,Block b,int x,int y,int z,EntityLivingBase e) { boolean r=super.func_150894_a(s,w,b,x,y,z,e); mine(s,w,x,y,z,e); return r; }
        @Override public float func_150893_a(ItemStack s,Block b) { return enabled(s) ? super.func_150893_a(s, b) : 1; }
        @Override public void func_77663_a(ItemStack s,World w,Entity e,int slot,boolean held) { regen(s,w,e,held); }
        @Override public void func_77624_a(ItemStack s,EntityPlayer p,List l,boolean a) { tooltip(s,l); }
    }

    public static class Shovel extends ItemSpade implements Socketable {
        Shovel() { super(MATERIAL); }
        @Override public Multimap getAttributeModifiers(ItemStack stack) { return attributes(stack, super.getAttributeModifiers(stack)); }
        @Override public void setDamage(ItemStack s, int n) { super.setDamage(s, Math.min(n, func_77612_l())); }
        @Override public boolean func_150894_a(ItemStack s,World w,Block b,int x,int y,int z,EntityLivingBase e) { boolean r=super.func_150894_a(s,w,b,x,y,z,e); mine(s,w,x,y,z,e); return r; }
        @Override public float func_150893_a(ItemStack s,Block b) { return enabled(s) ? super.func_150893_a(s, b) : 1; }
        @Override public void func_77663_a(ItemStack s,World w,Entity e,int slot,boolean held) { regen(s,w,e,held); }
        @Override public void func_77624_a(ItemStack s,EntityPlayer p,List l,boolean a) { tooltip(s,l); }
    }

    public static class Sword extends ItemSword implements Socketable {
        Sword() { super(MATERIAL); }
        @Override public Multimap getAttributeModifiers(ItemStack stack) { return attributes(stack, super.getAttributeModifiers(stack)); }
        @Override public void setDamage(ItemStack s, int n) { super.setDamage(s, Math.min(n, func_77612_l())); }
        @Override public boolean func_77644_a(ItemStack s,EntityLivingBase target,EntityLivingBase attacker) { boolean r=super.func_77644_a(s,target,attacker);
            // Only player attackers trigger a cast, with the hit entity passed as attackTarget and
            // a 5-tick cooldown.
            if (attacker instanceof EntityPlayer) cast(s, (EntityPlayer) attacker, 5, c -> c.attackTarget = target); return r; }
        @Override public void func_77663_a(ItemStack s,World w,Entity e,int slot,boolean held) { regen(s,w,e,held); }
        @Override public void func_77624_a(ItemStack s,EntityPlayer p,List l,boolean a) { tooltip(s,l); }
    }

    public static class Armor extends ItemArmor implements Socketable, ISpecialArmor {
        @SideOnly(Side.CLIENT) private ModelPsimetalArmor model;
        Armor(int type) { super(ARMOR, 0, type); }
        @Override @SideOnly(Side.CLIENT) public ModelBiped getArmorModel(EntityLivingBase wearer, ItemStack stack, int slot) {
            // The client model is built once per item instance on first render and then reused;
            // prepare adapts it to the current wearer and stack.
            if (model == null) model = new ModelPsimetalArmor(field_77881_a);
            return model.prepare(wearer, stack);
        }
        @Override public void setDamage(ItemStack s,int n) { super.setDamage(s, Math.min(n, func_77612_l())); }
        @Override public void func_77663_a(ItemStack s,World w,Entity e,int slot,boolean held) { regen(s,w,e,held); }
        @Override public void onArmorTick(World w,EntityPlayer p,ItemStack s) {
            regen(s,w,p,false); if (w.field_72995_K) return;
            // This piece tries to cast on every armor tick with cooldown 0, so only cast's other
            // checks limit how often it fires.
            if (this.field_77881_a == 2) cast(s,p,0,null);
            if (this.field_77881_a == 0) {
                ItemStack sensor=CADData.component(s,"sensor");
                boolean active=sensor != null && sensor.func_77973_b() instanceof ItemSensor && ((ItemSensor) sensor.func_77973_b()).active(p);
                // Fires only when the sensor becomes active after being inactive on the previous
                // tick, with a 40-tick cooldown. sensorActive is rewritten every tick, so a
                // condition that stays true does not repeat the cast. A missing component, or one
                // that is not an ItemSensor, counts as inactive.
                if(active && !ItemCAD.tag(s).func_74767_n("sensorActive")) cast(s,p,40,null);
                ItemCAD.tag(s).func_74757_a("sensorActive", active);
            }
        }
        @Override public String getArmorTexture(ItemStack s,Entity e,int slot,String type) { return "psi:textures/model/psimetal_exosuit.png"; }
        @Override public void func_77624_a(ItemStack s,EntityPlayer p,List l,boolean a) { tooltip(s,l); if(this.field_77881_a == 0){ ItemStack sensor=CADData.component(s,"sensor"); l.add(sensor==null?"No helmet sensor":sensor.func_82833_r()); } }
        @Override public ArmorProperties getProperties(EntityLivingBase e,ItemStack s,DamageSource src,double damage,int slot) {
            // Forge's ArmorProperties takes a priority, an absorb ratio and a maximum absorbed
            // amount. The ratio is field_77879_b / 25 (6 gives 0.24) and drops to 0 when the stack
            // is disabled or the source's func_76363_c is true. The maximum is func_77612_l minus
            // func_77960_j, floored at 0.
            return new ArmorProperties(0, enabled(s) && !src.func_76363_c() ? field_77879_b / 25.0 : 0, Math.max(0, func_77612_l() - s.func_77960_j()));
        }
        /**
         * Disabled armor shows no armor points, matching its zero absorption.
         */
        @Override public int getArmorDisplay(EntityPlayer p,ItemStack s,int slot) { return enabled(s) ? field_77879_b : 0; }
        @Override public void damageArmor(EntityLivingBase e,ItemStack s,DamageSource src,int amount,int slot) { s.func_77972_a(amount,e); }
    }
}
