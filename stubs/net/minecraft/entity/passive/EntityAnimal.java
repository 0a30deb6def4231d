// Stand-in for Minecraft 1.7.10 (host stub): a passive creature.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityAnimal extends EntityLivingBase {
    public EntityAnimal(World world) {
        super(world);
    }
}
