/*
 * Keeps a per-player energy value and the tick hooks that drive it. state creates a 'psi1710'
 * compound in the player's entity data on first use, starting at 5000 energy, and every other
 * method reads through it, so a missing tag is never seen. spend takes energy all-or-nothing and
 * syncs at once. regenerate spends a 25-point budget per tick, first on the CAD battery and then
 * on energy, once regenDelay runs out. serverTick runs DelayedSpells and up to 128 queued TASKS.
 * playerTick runs the per-player systems and sends an EnergyPacket every 10 ticks.
 */
package psi.backport.forge;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.concurrent.ArrayBlockingQueue;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public final class ServerEvents
{
    /**
     * Capacity is 128. Packet handlers offer work here, and serverTick runs it at the end phase of
     * each tick.
     */
    public static final ArrayBlockingQueue<Runnable> TASKS = new ArrayBlockingQueue<Runnable>(128);

    public static NBTTagCompound state(EntityPlayer player)
    {
        NBTTagCompound root = player.getEntityData();
        // 5000 is also the cap that regenerate refills to, so a new player starts full.
        if (!root.func_74764_b("psi1710"))
        {
            NBTTagCompound state = new NBTTagCompound();
            state.func_74768_a("energy", 5000);
            root.func_74782_a("psi1710", state);
        }
        return root.func_74775_l("psi1710");
    }

    public static boolean spend(EntityPlayer player, int amount)
    {
        // A negative amount would add energy, so it is refused before any other check.
        if (amount < 0)
        {
            return false;
        }
        // When player.field_71075_bZ.field_75098_d is set, the call reports success without
        // deducting or syncing.
        if (player.field_71075_bZ.field_75098_d)
        {
            return true;
        }
        NBTTagCompound state = state(player);
        int current = state.func_74762_e("energy");
        // Example: with 30 energy, a request for 40 fails and the 30 stays untouched.
        if (current < amount)
        {
            return false;
        }
        state.func_74768_a("energy", current - amount);
        sync(player);
        return true;
    }

    @SubscribeEvent
    public void serverTick(TickEvent.ServerTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END)
        {
            return;
        }
        DelayedSpells.tick();
        Runnable task;
        // Runs at most 128 tasks per tick, the same as the queue capacity. Tasks offered during
        // the loop may still run this tick if the limit is not reached.
        for (int remaining = 0; remaining < 128 && (task = TASKS.poll()) != null; ++remaining)
        {
            task.run();
        }
    }

    @SubscribeEvent
    public void playerTick(TickEvent.PlayerTickEvent event)
    {
        // Only the END phase passes, so each player is handled once per tick.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K)
        {
            return;
        }
        LoopCasting.tick(event.player);
        Eidos.tick(event.player);
        PsiProgression.inventory(event.player);
        state(event.player);
        regenerate(event.player);
        // Periodic push every 10 ticks; spend already syncs immediately after each deduction.
        if (event.player.field_70173_aa % 10 == 0)
        {
            sync(event.player);
        }
    }

    public static void regenerate(EntityPlayer player)
    {
        NBTTagCompound state = state(player);
        // regenDelay drops by one per call and never goes below zero. Nothing regenerates while it
        // is still positive after the drop, so a stored delay of 1 ends on this call.
        int delay = Math.max(0, state.func_74762_e("regenDelay") - 1);
        state.func_74768_a("regenDelay", delay);
        if (delay > 0)
        {
            return;
        }
        int remaining = 25;
        ItemStack cad = CADData.find(player);
        if (cad != null)
        {
            NBTTagCompound data = CADData.data(cad);
            // Each missing battery point costs 2 from the budget. Example: overflow 100 and
            // batteryCharge 90 give missing 10, cost min(25, 20) = 20, charge +10, and 5 left for
            // energy. With missing 20, cost is 25 and charge rises by 12.
            int missing = Math.max(0, CADData.stat(cad, "overflow") - data.func_74762_e("batteryCharge"));
            int cost = Math.min(remaining, missing * 2);
            if (cost > 0)
            {
                data.func_74768_a("batteryCharge", data.func_74762_e("batteryCharge") + Math.min(missing, Math.max(1, cost / 2)));
                remaining -= cost;
            }
        }
        // Energy gets whatever budget is left, capped at 5000. Budget still unused after this
        // means energy reached 5000, and only then is overflowed cleared.
        int restored = Math.min(5000 - state.func_74762_e("energy"), remaining);
        state.func_74768_a("energy", state.func_74762_e("energy") + restored);
        remaining -= restored;
        if (remaining > 0)
        {
            state.func_74757_a("overflowed", false);
        }
    }

    private static void sync(EntityPlayer player)
    {
        // Does nothing when the network channel is not yet set or the player is not an
        // EntityPlayerMP.
        if (PsiMod.network != null && player instanceof EntityPlayerMP)
        {
            PsiMod.network.sendTo(new EnergyPacket(state(player).func_74762_e("energy")), (EntityPlayerMP) player);
        }
    }
}
