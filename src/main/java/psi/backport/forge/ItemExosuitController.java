package psi.backport.forge;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Opens the exosuit controller screen, or when sneaking sets every worn Psimetal piece to socket 3. */
public final class ItemExosuitController extends Item {
    /** Limits the controller to single-item stacks. */
    public ItemExosuitController() { func_77625_d(1); }
    @Override public ItemStack func_77659_a(ItemStack controller, World world, EntityPlayer player) {
        // Sneaking writes socket 3 on the server only, while the screen opens on the client only,
        // so each side acts once.
        if (player.func_70093_af()) {if (!world.field_72995_K) for (ItemStack stack : player.field_71071_by.field_70460_b) if (PsimetalEquipment.isEquipment(stack)) CADData.data(stack).func_74768_a("selectedSocket", 3);}
        else if (world.field_72995_K) PsiMod.proxy.openController();
        return controller;
    }
}
