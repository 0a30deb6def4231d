/*
 * Keeps a loop bullet casting from per-player state in the ServerEvents state tag. start records
 * the held hotbar slot and the selected CAD socket, sets looping, clears breakLoop and resets a
 * counter. Each tick call advances the counter and casts the bullet in that socket on every fifth
 * call. The context's loopcastIndex is set to the cast number.
 */
package psi.backport.forge;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** Re-casts a held loop bullet every five ticks until the loop is broken or the CAD selection changes. */
public final class LoopCasting {
    public static void start(EntityPlayer p) {
        NBTTagCompound t = ServerEvents.state(p);
        t.func_74757_a("looping", true);
        t.func_74757_a("breakLoop", false);
        t.func_74768_a("loopSlot", p.field_71071_by.field_70461_c);
        t.func_74768_a("loopSocket", CADData.selected(p.func_70694_bm()));
        t.func_74768_a("loopTime", 0);
    }

    public static void tick(EntityPlayer p) {
        NBTTagCompound t = ServerEvents.state(p);
        if (!t.func_74767_n("looping")) {
            return;
        }
        ItemStack cad = p.func_70694_bm();
        // Looping ends on overflow, death, a break request, a missing or non-CAD held item, or a
        // change of hotbar slot or selected socket from those stored by start.
        if (t.func_74767_n("overflowed") || p.field_70128_L || t.func_74767_n("breakLoop") || cad == null ||
                !(cad.func_77973_b() instanceof ItemCAD) || p.field_71071_by.field_70461_c != t.func_74762_e("loopSlot") ||
                CADData.selected(cad) != t.func_74762_e("loopSocket")) {
            t.func_74757_a("looping", false);
            return;
        }
        int time = t.func_74762_e("loopTime") + 1;
        t.func_74768_a("loopTime", time);
        // With the counter at 5 the cast gets loopcastIndex 1, and at 10 it gets 2; counts 1 to 4
        // only advance the counter.
        if (time % 5 != 0) {
            return;
        }
        ItemStack bullet = CADData.bullet(cad, CADData.selected(cad));
        // Swapping the socket's bullet for a non-loop kind, or emptying the socket, stops the loop
        // instead of casting.
        if (bullet == null || !ItemSpellBullet.kind(bullet).equals("loop")) {
            t.func_74757_a("looping", false);
            return;
        }
        // A false result from castDirect also ends the loop.
        if (!ItemCAD.castDirect(cad, bullet, p, c -> c.loopcastIndex = time / 5)) {
            t.func_74757_a("looping", false);
        }
    }
}
