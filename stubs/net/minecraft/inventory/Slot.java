// Stand-in for Minecraft 1.7.10 (host stub): one slot of an inventory shown in a container.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public class Slot {
    public final IInventory field_75224_c;
    private final int index;
    public int field_75222_d;
    public int field_75223_e, field_75221_f;

    public Slot(IInventory inventory, int index, int x, int y) {
        field_75224_c = inventory;
        this.index = index;
        field_75223_e = x;
        field_75221_f = y;
    }

    public boolean func_75214_a(ItemStack stack) { return true; }
    public int func_75219_a() { return field_75224_c.func_70297_j_(); }
    public int getSlotIndex() { return index; }
    public ItemStack func_75211_c() { return field_75224_c.func_70301_a(index); }
    public boolean func_75216_d() { return func_75211_c() != null; }
    public void func_75218_e() { field_75224_c.func_70296_d(); }

    public void func_75215_d(ItemStack stack) {
        field_75224_c.func_70299_a(index, stack);
        func_75218_e();
    }
}
