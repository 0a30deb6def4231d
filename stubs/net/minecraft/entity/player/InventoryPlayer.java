// Stand-in for Minecraft 1.7.10 (host stub): a player's 36 main slots (0-8 the hotbar) and 4 armour slots (0 boots ... 3 helmet).
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;

public class InventoryPlayer implements IInventory {
    public ItemStack[] field_70462_a = new ItemStack[36];
    public ItemStack[] field_70460_b = new ItemStack[4];
    public int field_70461_c;
    public EntityPlayer field_70458_d;

    public InventoryPlayer(EntityPlayer player) {
        field_70458_d = player;
    }

    public ItemStack func_70448_g() {
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a[field_70461_c] : null;
    }

    @Override public int func_70302_i_() { return 40; }
    @Override public ItemStack func_70301_a(int slot) { return slot < 36 ? field_70462_a[slot] : field_70460_b[slot - 36]; }

    @Override
    public void func_70299_a(int slot, ItemStack stack) {
        if (slot < 36) field_70462_a[slot] = stack;
        else field_70460_b[slot - 36] = stack;
    }

    /** Takes up to count items from the slot; an emptied slot is cleared. */
    @Override
    public ItemStack func_70298_a(int slot, int count) {
        ItemStack stack = func_70301_a(slot);
        if (stack == null) return null;
        if (stack.field_77994_a <= count) {
            func_70299_a(slot, null);
            return stack;
        }
        ItemStack split = stack.func_77946_l();
        split.field_77994_a = count;
        stack.field_77994_a -= count;
        return split;
    }

    @Override
    public ItemStack func_70304_b(int slot) {
        ItemStack stack = func_70301_a(slot);
        func_70299_a(slot, null);
        return stack;
    }

    /** Fills matching stacks first, then empty slots; false when some items found no room. */
    public boolean func_70441_a(ItemStack stack) {
        if (stack == null || stack.field_77994_a <= 0) return false;
        for (ItemStack slot : field_70462_a)
            if (slot != null && slot.func_77969_a(stack) && ItemStack.func_77970_a(slot, stack) && slot.field_77994_a < slot.func_77976_d()) {
                int moved = Math.min(stack.field_77994_a, slot.func_77976_d() - slot.field_77994_a);
                slot.field_77994_a += moved;
                stack.field_77994_a -= moved;
                if (stack.field_77994_a == 0) return true;
            }
        for (int i = 0; i < field_70462_a.length; i++)
            if (field_70462_a[i] == null) {
                field_70462_a[i] = stack.func_77946_l();
                stack.field_77994_a = 0;
                return true;
            }
        return false;
    }

    /** Ticks every carried item and every worn armour piece. */
    public void func_70429_k() {
        for (int i = 0; i < field_70462_a.length; i++)
            if (field_70462_a[i] != null) field_70462_a[i].func_77973_b().func_77663_a(field_70462_a[i], field_70458_d.field_70170_p, field_70458_d, i, i == field_70461_c);
        for (ItemStack armor : field_70460_b)
            if (armor != null && armor.func_77973_b() instanceof ItemArmor) ((ItemArmor) armor.func_77973_b()).onArmorTick(field_70458_d.field_70170_p, field_70458_d, armor);
    }

    @Override public String func_145825_b() { return "container.inventory"; }
    @Override public boolean func_145818_k_() { return false; }
    @Override public int func_70297_j_() { return 64; }
    @Override public void func_70296_d() {}
    /**
     * Always true here, unlike Minecraft, which refuses when the owner is dead or the user is more
     * than eight blocks away.
     */
    @Override public boolean func_70300_a(EntityPlayer player) { return true; }
    @Override public void func_70295_k_() {}
    @Override public void func_70305_f() {}
    @Override public boolean func_94041_b(int slot, ItemStack stack) { return true; }
}
