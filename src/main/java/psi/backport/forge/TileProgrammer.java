/*
 * A tile entity holding a SpellDocument, which starts as SampleSpells.debug(). It is saved under
 * 'spell' and sent whole in an S35PacketUpdateTileEntity through the same write path. onDataPacket
 * reloads it with func_145839_a.
 */
package psi.backport.forge;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

import psi.backport.spell.SampleSpells;
import psi.backport.spell.SpellDocument;

public final class TileProgrammer extends TileEntity
{
    public SpellDocument spell = SampleSpells.debug();

    @Override
    public void func_145839_a(NBTTagCompound root)
    {
        super.func_145839_a(root);
        try
        {
            SpellDocument stored = SpellDocument.read(root.func_74775_l("spell"));
            // A null result from read keeps the current spell rather than replacing it.
            if (stored != null)
            {
                spell = stored;
            }
        }
        catch (IllegalArgumentException e)
        {
            // A tag that read rejects with IllegalArgumentException resets the spell to the debug
            // sample.
            spell = SampleSpells.debug();
        }
    }

    @Override
    public void func_145841_b(NBTTagCompound root)
    {
        super.func_145841_b(root);
        root.func_74782_a("spell", spell.write());
    }

    @Override
    public boolean canUpdate()
    {
        return false;
    }

    @Override
    public Packet func_145844_m()
    {
        NBTTagCompound root = new NBTTagCompound();
        func_145841_b(root);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, root);
    }

    @Override
    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet)
    {
        // Unlike TileConjured, no block update is requested after the spell is applied.
        func_145839_a(packet.func_148857_g());
    }
}
