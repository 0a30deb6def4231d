// Stand-in for Minecraft 1.7.10 (host stub): an item type; the default behaviours do nothing.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IIcon;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public class Item {
    public static final RegistryNamespaced field_150901_e = new RegistryNamespaced();
    static final Map<Block, Item> BLOCK_ITEMS = new HashMap<Block, Item>();
    protected IIcon field_77791_bV;
    protected int field_77777_bU = 64;
    private int maxDamage;
    private String unlocalizedName = "";
    private String textureName;
    private CreativeTabs tab;
    private final Map<String, Integer> harvestLevels = new HashMap<String, Integer>();

    public static Item func_150898_a(Block block) {
        return BLOCK_ITEMS.get(block);
    }

    public Item func_77655_b(String name) { unlocalizedName = name; return this; }
    public Item func_111206_d(String texture) { textureName = texture; return this; }
    public Item func_77637_a(CreativeTabs tab) { this.tab = tab; return this; }
    public Item func_77625_d(int size) { field_77777_bU = size; return this; }
    public Item func_77656_e(int damage) { maxDamage = damage; return this; }
    /**
     * Sets nothing here; the real call marks the item to render held in full 3D.
     */
    public Item func_77664_n() { return this; }
    public int func_77612_l() { return maxDamage; }
    public int func_77639_j() { return field_77777_bU; }
    public String func_77658_a() { return "item." + unlocalizedName; }
    public void setHarvestLevel(String toolClass, int level) { harvestLevels.put(toolClass, level); }

    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) { return stack; }
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) { return false; }
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {}
    public String func_77653_i(ItemStack stack) { return StatCollector.func_74838_a(func_77658_a() + ".name"); }
    public void func_150895_a(Item item, CreativeTabs tab, List list) { list.add(new ItemStack(item)); }
    /**
     * Passes the texture name even when none was set; the real item substitutes a missing-icon
     * name.
     */
    public void func_94581_a(IIconRegister register) { field_77791_bV = register.func_94245_a(textureName); }
    public boolean func_77623_v() { return false; }
    public IIcon func_77618_c(int damage, int pass) { return field_77791_bV; }
    public int func_82790_a(ItemStack stack, int pass) { return 0xFFFFFF; }
    public boolean canHarvestBlock(Block block, ItemStack stack) { return false; }
    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean held) {}
    public boolean func_150894_a(ItemStack stack, World world, Block block, int x, int y, int z, EntityLivingBase user) { return false; }
    public float func_150893_a(ItemStack stack, Block block) { return 1.0F; }
    public boolean func_77644_a(ItemStack stack, EntityLivingBase target, EntityLivingBase attacker) { return false; }
    public EnumAction func_77661_b(ItemStack stack) { return EnumAction.none; }
    public Multimap getAttributeModifiers(ItemStack stack) { return HashMultimap.create(); }
    public int getDamage(ItemStack stack) { return stack.itemDamage; }
    public void setDamage(ItemStack stack, int damage) { stack.itemDamage = Math.max(0, damage); }

    /** Tool and armour material settings. */
    public static class ToolMaterial {
        /**
         * A plain class with public fields here, while the real ToolMaterial is an enum read
         * through getters and extended through Forge's enum helper.
         */
        public final int harvestLevel, maxUses, enchantability;
        public final float efficiency, damage;

        public ToolMaterial(int harvestLevel, int maxUses, float efficiency, float damage, int enchantability) {
            this.harvestLevel = harvestLevel;
            this.maxUses = maxUses;
            this.efficiency = efficiency;
            this.damage = damage;
            this.enchantability = enchantability;
        }
    }
}
