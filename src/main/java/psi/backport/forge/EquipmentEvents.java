/*
 * Casts spells from psimetal equipment on player events: a jump triggers the piece in armor slot
 * 0, and damage triggers the piece in slot 2. Each goes through PsimetalEquipment.cast with 5 as
 * the third argument, and entities that are not players are ignored.
 */
package psi.backport.forge;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public final class EquipmentEvents {
	@SubscribeEvent
	public void jump(LivingEvent.LivingJumpEvent e) {
		if (!(e.entityLiving instanceof EntityPlayer)) {
			return;
		}

		EntityPlayer p = (EntityPlayer) e.entityLiving;
		ItemStack s = p.func_82169_q(0);
		if (PsimetalEquipment.isEquipment(s)) {
			PsimetalEquipment.cast(s, p, 5, null);
		}
	}

	@SubscribeEvent
	public void damage(LivingHurtEvent e) {
		if (!(e.entityLiving instanceof EntityPlayer)) {
			return;
		}

		EntityPlayer p = (EntityPlayer) e.entityLiving;
		ItemStack s = p.func_82169_q(2);
		if (PsimetalEquipment.isEquipment(s)) {
			// Before casting, the context is filled with the damage source's func_76346_g result
			// and the hurt amount.
			PsimetalEquipment.cast(s, p, 5, c -> {
				c.attacker = e.source.func_76346_g();
				c.damageTaken = e.ammount;
			});
		}
	}
}
