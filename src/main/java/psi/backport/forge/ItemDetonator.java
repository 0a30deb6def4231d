package psi.backport.forge;

import java.util.ArrayList;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/** Detonator that explodes the player's nearby charge spells and fires a Trigger Sensor helmet. */
public final class ItemDetonator extends Item {
    /** Sets the activation-only item to a single-item stack. */
    public ItemDetonator() { func_77625_d(1); }
    @Override public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) { if (!world.field_72995_K) {detonate(player, player, 32); world.func_72956_a(player, "random.click", 1f, 1f);} return stack; }

    /** Detonates nearby player charges around a center, then casts matching trigger helmet spells for that player. */
    public static void detonate(EntityPlayer player, Entity center, double range) {
        World world = center.field_70170_p;
        // The loop runs over a copy so entity changes during detonation cannot disturb it. Only
        // charge spells owned by this player inside the sphere, not just the box, are
        // detonated.
        if (range > 0) for (Object object : new ArrayList<>(world.func_72872_a(SpellEntity.class, AxisAlignedBB.func_72330_a(center.field_70165_t - range, center.field_70163_u - range, center.field_70161_v - range, center.field_70165_t + range, center.field_70163_u + range, center.field_70161_v + range)))) {
            SpellEntity spell = (SpellEntity)object;
            if (spell.kind() == SpellEntity.CHARGE && spell.ownedBy(player) && spell.func_70068_e(center) <= range * range) spell.detonate();
        }
        // A range of 0 skips the charges but always reaches the helmet check; otherwise the player
        // must be within range of the center.
        if (range != 0 && player.func_70068_e(center) > range * range) return;
        ItemStack helmet = player.func_82169_q(3);
        if (!PsimetalEquipment.isEquipment(helmet)) return; // A Trigger Sensor still requires wearing its helmet.
        ItemStack sensor = CADData.component(helmet, "sensor");
        if (sensor != null && sensor.func_77973_b() instanceof ItemSensor && ((ItemSensor)sensor.func_77973_b()).kind.equals("trigger")) PsimetalEquipment.cast(helmet, player, 40, null);
    }
}
