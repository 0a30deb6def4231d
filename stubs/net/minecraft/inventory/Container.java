// Stand-in for Minecraft 1.7.10 (host stub): the slots a screen shows, with stack merging for shift-clicks.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public List field_75151_b = new ArrayList();

    protected Slot func_75146_a(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        return slot;
    }

    public Slot func_75139_a(int index) {
        return (Slot) field_75151_b.get(index);
    }

    public abstract boolean func_75145_c(EntityPlayer player);

    public ItemStack func_82846_b(EntityPlayer player, int index) {
        return null;
    }

    /**
     * Does nothing here; the real one sends changed slot contents to listening players.
     */
    public void func_75142_b() {
    }

    /** Tops up matching stacks in the range, then puts the rest in the first empty slot; the stack shrinks. */
    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        // Only the stack size limit is checked; the real stackable check also excludes damaged
        // tools.
        if (stack.func_77976_d() > 1)
            for (int i = reverse ? end - 1 : start; stack.field_77994_a > 0 && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                ItemStack target = func_75139_a(i).func_75211_c();
                if (target != null && target.func_77969_a(stack) && ItemStack.func_77970_a(target, stack) && target.field_77994_a < stack.func_77976_d()) {
                    int amount = Math.min(stack.field_77994_a, stack.func_77976_d() - target.field_77994_a);
                    target.field_77994_a += amount;
                    stack.field_77994_a -= amount;
                    func_75139_a(i).func_75218_e();
                    moved = true;
                }
            }
        if (stack.field_77994_a > 0)
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = func_75139_a(i);
                if (slot.func_75211_c() == null) {
                    slot.func_75215_d(stack.func_77946_l());
                    stack.field_77994_a = 0;
                    return true;
                }
            }
        return moved;
    }
}
