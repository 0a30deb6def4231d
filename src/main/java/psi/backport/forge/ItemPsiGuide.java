/*
 * Guide item that opens the documentation screen through the proxy, on the client only, and reuses
 * the book_written texture as its icon.
 */
package psi.backport.forge;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Opens the in-game documentation on the client and otherwise leaves the held stack unchanged. */
public final class ItemPsiGuide extends Item {
    public ItemPsiGuide() { func_77625_d(1); }

    @Override
    public ItemStack func_77659_a(ItemStack guide, World world, EntityPlayer player) {
        // The server does nothing here, and the same stack is returned either way.
        if (world.field_72995_K) PsiMod.proxy.openGuide();
        return guide;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_94581_a(IIconRegister register) { field_77791_bV = register.func_94245_a("book_written"); }
}
