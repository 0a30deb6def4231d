/*
 * Measures a vector between two clicked blocks and keeps the points in the stack's tag. The first
 * use, and any sneak-use, records an origin as sx/sy/sz and removes any destination. A later plain
 * use records a destination as dx/dy/dz. vector returns destination minus origin, or the origin
 * alone when no destination is stored.
 */
package psi.backport.forge;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

import psi.backport.math.Vector3;

public final class ItemVectorRuler extends Item {
    public ItemVectorRuler() { func_77625_d(1); }
    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer p, World world, int x, int y, int z, int side, float hx, float hy, float hz) {
        // The client returns early, so the tag is changed and the message sent only by the server.
        if (world.field_72995_K) return true;
        // "s" is picked when sneaking or when no origin exists yet; otherwise the click overwrites
        // the destination.
        NBTTagCompound tag = ItemCAD.tag(stack); String prefix = p.func_70093_af() || !tag.func_74764_b("sx") ? "s" : "d";
        tag.func_74768_a(prefix + "x", x); tag.func_74768_a(prefix + "y", y); tag.func_74768_a(prefix + "z", z);
        if (prefix.equals("s")) tag.func_82580_o("dx"); p.field_71071_by.func_70296_d(); ItemCAD.say(p, "Ruler: " + vector(stack)); return true;
    }
    /**
     * For example, origin (1,2,3) and destination (4,2,0) give (3,0,-3). With no destination the
     * origin itself is returned, and an empty tag reads as (0,0,0).
     */
    public static Vector3 vector(ItemStack stack) { NBTTagCompound t = ItemCAD.tag(stack); Vector3 s = new Vector3(t.func_74762_e("sx"), t.func_74762_e("sy"), t.func_74762_e("sz")); return t.func_74764_b("dx") ? new Vector3(t.func_74762_e("dx"), t.func_74762_e("dy"), t.func_74762_e("dz")).sub(s) : s; }
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, EntityPlayer p, List lines, boolean advanced) { lines.add(vector(stack).toString()); lines.add("Use on two blocks to measure a vector."); lines.add("Sneak-use: reset origin."); }
}
