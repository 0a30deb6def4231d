// Stand-in for Minecraft 1.7.10 (host stub): a pig, a vehicle when saddled.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

public class EntityPig extends EntityAnimal {
    public boolean saddled;

    public EntityPig(World world) {
        super(world);
    }

    public boolean func_70901_n() {
        return saddled;
    }
}
