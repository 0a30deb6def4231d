// Stand-in for Forge (host stub): posted when a living entity is about to take damage.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;

public class LivingHurtEvent extends LivingEvent {
    public final DamageSource source;
    public float ammount;

    public LivingHurtEvent(EntityLivingBase entity, DamageSource source, float amount) {
        super(entity);
        this.source = source;
        this.ammount = amount;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
