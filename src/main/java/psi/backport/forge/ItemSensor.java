/*
 * Sensor component item whose kind string selects both a condition on the player and the tint of
 * its overlay icon. active() handles light, heat, stress and water; any other kind, trigger
 * included, always reports false there.
 */
package psi.backport.forge;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;

/** Exosuit sensor eligibility component; the Trigger Sensor also casts from equipped Psimetal armor. */
public final class ItemSensor extends Item {
    @SideOnly(Side.CLIENT) private IIcon overlay;
    public final String kind;

    /** Stores predicate type and provides the normal non-stacking component form. */
    public ItemSensor(String kind) { this.kind = kind; func_77625_d(1); }

    /** Evaluates the sensor against the player's block position and current conditions. */
    public boolean active(EntityPlayer player) {
        return switch (kind) {
            // light is true only when the value read at the player's floored block coordinates is
            // exactly 0.
            case "light" -> player.field_70170_p.func_72957_l((int)Math.floor(player.field_70165_t), (int)Math.floor(player.field_70163_u), (int)Math.floor(player.field_70161_v)) == 0;
            case "heat" -> player.func_70027_ad();
            // stress turns on at a value of 6 or less.
            case "stress" -> player.func_110143_aJ() <= 6;
            case "water" -> player.func_70090_H();
            default -> false;
        };
    }

    @Override @SideOnly(Side.CLIENT)
    public void func_94581_a(IIconRegister register) { field_77791_bV = register.func_94245_a("psi:exosuit_sensor"); overlay = register.func_94245_a("psi:exosuit_sensor_overlay"); }
    @Override @SideOnly(Side.CLIENT) public boolean func_77623_v() { return true; }
    @Override @SideOnly(Side.CLIENT) public IIcon func_77618_c(int damage, int pass) { return pass == 0? field_77791_bV : overlay; }
    /**
     * Pass 0 is left untinted. The overlay pass gets a color per kind, with a fallback for
     * unlisted kinds such as trigger.
     */
    @Override @SideOnly(Side.CLIENT) public int func_82790_a(ItemStack stack, int pass) { return pass == 0? 0xffffff : kind.equals("light")? 0xffec13 : kind.equals("water")? 0x1350ff : kind.equals("heat")? 0xff1e13 : kind.equals("stress")? 0xff8cc5 : 0x13c5ff; }
}
