// Stand-in for Minecraft 1.7.10 (host stub): a kind of damage, optionally caused by an entity.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class DamageSource {
    public final String field_76373_n;
    private boolean unblockable;

    public DamageSource(String type) {
        field_76373_n = type;
    }

    public DamageSource func_76348_h() { unblockable = true; return this; }
    public DamageSource func_82726_p() { return this; }
    public boolean func_76363_c() { return unblockable; }
    public Entity func_76346_g() { return null; }
}
