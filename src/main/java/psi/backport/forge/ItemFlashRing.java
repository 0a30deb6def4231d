/*
 * Flash Ring item that stores a spell tag. Sneak-use opens an editor on the client; otherwise the
 * server casts the stored spell through the player's CAD with ItemCAD.castDirect, passing the ring
 * itself as the bullet. A nextRingCast tick stored on the ring spaces casts 100 ticks apart.
 */
package psi.backport.forge;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Ring that stores one spell and casts it directly through the player's CAD without changing its selection. */
public final class ItemFlashRing extends Item {
    public ItemFlashRing() { func_77625_d(1); }

    @Override
    public ItemStack func_77659_a(ItemStack ring, World world, EntityPlayer player) {
        if (player.func_70093_af()) {if (world.field_72995_K) PsiMod.proxy.openRing(ring); return ring;}
        if (world.field_72995_K || !ItemCAD.tag(ring).func_74764_b("spell")) return ring;
        ItemStack cad = CADData.find(player);
        long time = world.func_82737_E();
        // The cooldown is set only after a successful cast, so a failed one can be retried at
        // once. A success at tick 500 blocks the ring until tick 600.
        if (cad != null && time >= ItemCAD.tag(ring).func_74763_f("nextRingCast") && ItemCAD.castDirect(cad, ring, player, null)) ItemCAD.tag(ring).func_74772_a("nextRingCast", time + 100);
        return ring;
    }

    @Override
    public void func_77624_a(ItemStack ring, EntityPlayer player, List lines, boolean advanced) {
        lines.add(ItemCAD.tag(ring).func_74764_b("spell")? ItemCAD.tag(ring).func_74775_l("spell").func_74779_i("spellName") : "Empty Flash Ring");
        lines.add("Sneak-right-click: edit spell");
        lines.add("Double Psi cost | Five-second cooldown");
    }
}
