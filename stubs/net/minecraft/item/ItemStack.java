// Stand-in for Minecraft 1.7.10 (host stub): a stack of an item with size, damage and an optional tag.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public final class ItemStack {
    public int field_77994_a;
    public NBTTagCompound field_77990_d;
    int itemDamage;
    private final Item item;

    public ItemStack(Item item) { this(item, 1, 0); }
    public ItemStack(Item item, int size) { this(item, size, 0); }
    public ItemStack(Block block) { this(block, 1, 0); }
    public ItemStack(Block block, int size, int damage) { this(Item.func_150898_a(block), size, damage); }

    public ItemStack(Item item, int size, int damage) {
        this.item = item;
        this.field_77994_a = size;
        this.itemDamage = Math.max(0, damage);
    }

    public Item func_77973_b() { return item; }
    public boolean func_77942_o() { return field_77990_d != null; }
    public NBTTagCompound func_77978_p() { return field_77990_d; }
    public void func_77982_d(NBTTagCompound tag) { field_77990_d = tag; }
    public int func_77960_j() { return item.getDamage(this); }
    public void func_77964_b(int damage) { item.setDamage(this, damage); }
    public int func_77958_k() { return item.func_77612_l(); }
    public int func_77976_d() { return item.func_77639_j(); }
    public String func_82833_r() { return item.func_77653_i(this); }
    public EnumAction func_77975_n() { return item.func_77661_b(this); }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(item, field_77994_a, itemDamage);
        if (field_77990_d != null) copy.field_77990_d = (NBTTagCompound) field_77990_d.func_74737_b();
        return copy;
    }

    /** Damage beyond the maximum uses the stack up. */
    public void func_77972_a(int amount, EntityLivingBase user) {
        // Creative players and the Unbreaking enchantment take no wear in the real stack, and a
        // broken stack there resets its damage to zero; here neither happens.
        if (func_77958_k() <= 0) return;
        func_77964_b(func_77960_j() + amount);
        if (func_77960_j() > func_77958_k()) field_77994_a--;
    }

    public boolean func_77943_a(EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        return item.func_77648_a(this, player, world, x, y, z, side, hitX, hitY, hitZ);
    }

    public void func_150999_a(World world, Block block, int x, int y, int z, EntityPlayer player) {
        item.func_150894_a(this, world, block, x, y, z, player);
    }

    public void func_77961_a(EntityLivingBase target, EntityPlayer attacker) {
        item.func_77644_a(this, target, attacker);
    }

    public NBTTagCompound func_77955_b(NBTTagCompound tag) {
        // Writes the registry name and an int damage, while the real 1.7.10 stack stores a numeric
        // short id and a short damage.
        tag.func_74778_a("id", Item.field_150901_e.func_148750_c(item));
        tag.func_74774_a("Count", (byte) field_77994_a);
        tag.func_74768_a("Damage", itemDamage);
        if (field_77990_d != null) tag.func_74782_a("tag", field_77990_d.func_74737_b());
        return tag;
    }

    /** Null for an empty tag or an unknown item. */
    public static ItemStack func_77949_a(NBTTagCompound tag) {
        // Reads the id as a registry name to match the writer above; the real loader reads a
        // numeric id.
        Object item = tag.func_74764_b("id") ? Item.field_150901_e.func_82594_a(tag.func_74779_i("id")) : null;
        if (!(item instanceof Item)) return null;
        ItemStack stack = new ItemStack((Item) item, tag.func_74771_c("Count"), tag.func_74762_e("Damage"));
        if (tag.func_150297_b("tag", 10)) stack.field_77990_d = (NBTTagCompound) tag.func_74775_l("tag").func_74737_b();
        return stack;
    }

    public boolean func_77969_a(ItemStack other) {
        return other != null && item == other.item && itemDamage == other.itemDamage;
    }

    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a == null || b == null) return a == b;
        return a.field_77990_d == null ? b.field_77990_d == null : a.field_77990_d.equals(b.field_77990_d);
    }

    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a == null || b == null) return a == b;
        return a.field_77994_a == b.field_77994_a && a.func_77969_a(b) && func_77970_a(a, b);
    }

    @Override
    public String toString() {
        return field_77994_a + "x" + Item.field_150901_e.func_148750_c(item) + "@" + itemDamage;
    }
}
