/*
 * A tile entity with one inventory slot that holds a single CAD or psimetal equipment stack, saved
 * under the 'cad' key. func_70299_a trims any stack placed in slot 0 to size 1. func_70298_a
 * ignores slot and count and always hands back the whole stack, emptying the slot. func_94041_b
 * accepts only ItemCAD or equipment stacks, and canUpdate returns false, so the tile never ticks.
 */
package psi.backport.forge;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

public final class TileAssembler extends TileEntity implements IInventory
{
    private ItemStack cad;

    @Override
    public boolean canUpdate()
    {
        return false;
    }

    @Override
    public int func_70302_i_()
    {
        return 1;
    }

    @Override
    public ItemStack func_70301_a(int slot)
    {
        return slot == 0 ? cad : null;
    }

    @Override
    public ItemStack func_70298_a(int slot, int count)
    {
        // Both arguments are ignored: any request empties the slot and returns what was there,
        // which may be null.
        ItemStack result = cad;
        cad = null;
        func_70296_d();
        return result;
    }

    @Override
    public ItemStack func_70304_b(int slot)
    {
        // Always returns null and leaves the stored stack in place.
        return null;
    }

    @Override
    public void func_70299_a(int slot, ItemStack stack)
    {
        if (slot == 0)
        {
            cad = stack;
            if (cad != null)
            {
                // The given stack object is stored by reference and its size forced to 1, so any
                // extra count on it is lost.
                cad.field_77994_a = 1;
            }
            func_70296_d();
        }
    }

    @Override
    public String func_145825_b()
    {
        return "CAD Assembler";
    }

    @Override
    public boolean func_145818_k_()
    {
        return true;
    }

    @Override
    public int func_70297_j_()
    {
        return 1;
    }

    @Override
    public boolean func_70300_a(EntityPlayer player)
    {
        // Usable only while the world still holds this tile at its coordinates and the distance
        // check to the block centre is at most 64.
        return field_145850_b.func_147438_o(field_145851_c, field_145848_d, field_145849_e) == this && player.func_70092_e(field_145851_c + 0.5D, field_145848_d + 0.5D, field_145849_e + 0.5D) <= 64D;
    }

    @Override
    public void func_70295_k_()
    {
    }

    @Override
    public void func_70305_f()
    {
    }

    @Override
    public boolean func_94041_b(int slots, ItemStack stack)
    {
        return stack != null && (stack.func_77973_b() instanceof ItemCAD || PsimetalEquipment.isEquipment(stack));
    }

    @Override
    public void func_145839_a(NBTTagCompound tag)
    {
        super.func_145839_a(tag);
        cad = ItemStack.func_77949_a(tag.func_74775_l("cad"));
    }

    @Override
    public void func_145841_b(NBTTagCompound tag)
    {
        super.func_145841_b(tag);
        // Nothing is written for an empty slot, so loading reads the compound that func_74775_l
        // gives for a missing key.
        if (cad != null)
        {
            tag.func_74782_a("cad", cad.func_77955_b(new NBTTagCompound()));
        }
    }
}
