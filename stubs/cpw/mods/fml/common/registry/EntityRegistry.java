// Stand-in for FML (host stub): remembers the mod's entity classes by name.
package cpw.mods.fml.common.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

public class EntityRegistry {
    public static final Map<String, Class<? extends Entity>> ENTITIES = new HashMap<String, Class<? extends Entity>>();

    public static void registerModEntity(Class<? extends Entity> type, String name, int id, Object mod, int range, int frequency, boolean velocity) {
        ENTITIES.put(GameRegistry.activeModId + "." + name, type);
    }
}
