/*
 * A tile entity that stores only a color, with default 0x13C5FF, persisted under 'color'.
 * func_145844_m packs its full NBT into an S35PacketUpdateTileEntity. onDataPacket reloads that
 * same tag on the receiving side and calls func_147471_g at its own coordinates.
 */
package psi.backport.forge;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

public final class TileConjured extends TileEntity
{
    public int color = 0x13C5FF;

    public boolean canUpdate()
    {
        return false;
    }

    @Override
    public void func_145841_b(NBTTagCompound tag)
    {
        super.func_145841_b(tag);
        tag.func_74768_a("color", color);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag)
    {
        super.func_145839_a(tag);
        // Tags without 'color' fall back to the default rather than to 0.
        color = tag.func_74764_b("color") ? tag.func_74762_e("color") : 0x13C5FF;
    }

    @Override
    public Packet func_145844_m()
    {
        NBTTagCompound tag = new NBTTagCompound();
        func_145841_b(tag);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, tag);
    }

    @Override
    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet)
    {
        func_145839_a(packet.func_148857_g());
        field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
    }
}
