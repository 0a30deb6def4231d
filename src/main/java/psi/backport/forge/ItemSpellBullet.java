/*
 * Defines spell bullet items. Each bullet's type string sets a cost multiplier for the spell it
 * carries, a flash ring always counts double, and the tooltip shows the stored spell's name.
 */
package psi.backport.forge;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Spell bullet item; its type scales the cost of the spell it carries. */
public final class ItemSpellBullet extends Item {
    public final String type; public ItemSpellBullet() { this("basic"); }
    public ItemSpellBullet(String type) { this.type = type; func_77625_d(16); }
    /**
     * Any item that is not a bullet counts as "basic", so costMultiplier gives 1.0 for it unless
     * it is a flash ring.
     */
    public static String kind(ItemStack stack) { return stack.func_77973_b() instanceof ItemSpellBullet ? ((ItemSpellBullet) stack.func_77973_b()).type : "basic"; }
    public static double costMultiplier(ItemStack stack) {
        if (stack.func_77973_b() instanceof ItemFlashRing) return 2.0;
        // For example, "circle" gives 15.0, "charge" and "mine" give 1.151, and any unlisted type
        // such as "loop" gives 1.0.
        String t = kind(stack); return t.equals("circle") ? 15.0 : t.equals("charge") || t.equals("mine") ? 1.151 : t.equals("grenade") ? 1.05 : t.equals("projectile") ? 1.02 : 1.0;
    }
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
        // The name is read from the "spell" compound's spellName only when the stack has a tag
        // holding that compound.
        if (stack.func_77942_o() && stack.func_77978_p().func_74764_b("spell")) lines.add(stack.func_77978_p().func_74775_l("spell").func_74779_i("spellName"));
        else lines.add("Use on a Spell Programmer to write its spell.");
    }
}
