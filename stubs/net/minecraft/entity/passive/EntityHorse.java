// Stand-in for Minecraft 1.7.10 (host stub): a horse, a vehicle when saddled.
package net.minecraft.entity.passive;

import net.minecraft.world.World;

public class EntityHorse extends EntityAnimal {
    public boolean saddled;

    public EntityHorse(World world) {
        super(world);
    }

    public boolean func_110257_ck() {
        return saddled;
    }
}
