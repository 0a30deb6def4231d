/*
 * Network message that carries one int slot number, written and read as a single int in the same
 * order by toBytes and fromBytes. The Handler changes nothing when the message arrives: it queues
 * a Runnable on ServerEvents.TASKS, which serverTick drains, so the edit happens during the tick.
 * That task either picks a socket on a psimetal armor piece (codes 100 to 115, when an
 * ItemExosuitController is held) or picks a socket on the held CAD or equipment. Both paths reset
 * timesCast.
 */
package psi.backport.forge;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

public final class SelectSocketPacket implements IMessage
{
    int slot;

    public SelectSocketPacket()
    {
    }

    public SelectSocketPacket(int slot)
    {
        this.slot = slot;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        slot = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(slot);
    }

    public static final class Handler implements IMessageHandler<SelectSocketPacket, IMessage>
    {
        @Override
        public IMessage onMessage(SelectSocketPacket packet, MessageContext ctx)
        {
            // The player is read now and captured by the task, because the task itself runs later,
            // at the end of a server tick.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // If TASKS already holds 128 entries, offer refuses this one and the selection is
            // never applied.
            ServerEvents.TASKS.offer(new Runnable()
            {
                public void run()
                {
                    ItemStack cad = player.func_70694_bm();
                    // Slots 100..115 address an armor piece (code / 4) and its socket (code % 4)
                    if (cad != null && cad.func_77973_b() instanceof ItemExosuitController && packet.slot >= 100 && packet.slot < 116)
                    {
                        // Example: slot 109 gives code 9, which means armor index 9 / 4 = 2 and
                        // socket 9 % 4 = 1.
                        int code = packet.slot - 100;
                        ItemStack armor = player.func_82169_q(code / 4);
                        if (PsimetalEquipment.isEquipment(armor))
                        {
                            CADData.data(armor).func_74768_a("selectedSocket", code % 4);
                            CADData.data(armor).func_74768_a("timesCast", 0);
                            player.field_71071_by.func_70296_d();
                        }
                        // Returns even when the armor check fails, so a controller code never
                        // falls through to the CAD branch below.
                        return;
                    }
                    // Equipment accepts one index more than its socket count. With 3 sockets a CAD
                    // takes 0 to 2 and equipment takes 0 to 3. Negative or larger slots are
                    // ignored.
                    if (cad == null || (!(cad.func_77973_b() instanceof ItemCAD) && !PsimetalEquipment.isEquipment(cad))
                        || packet.slot < 0 || packet.slot >= CADData.sockets(cad) + (PsimetalEquipment.isEquipment(cad) ? 1 : 0))
                    {
                        return;
                    }
                    // timesCast is zeroed on each selection so the count starts over for the newly
                    // chosen socket.
                    CADData.data(cad).func_74768_a("selectedSocket", packet.slot);
                    CADData.data(cad).func_74768_a("timesCast", 0);
                    player.field_71071_by.func_70296_d();
                    player.field_71069_bz.func_75142_b();
                }
            });
            return null;
        }
    }
}
