// Stand-in for Minecraft 1.7.10 (host stub): a registry of objects by "domain:name".
package net.minecraft.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegistryNamespaced {
    private final Map<String, Object> byName = new LinkedHashMap<String, Object>();
    private final Map<Object, String> names = new HashMap<Object, String>();

    public void register(String name, Object value) {
        byName.put(name, value);
        names.put(value, name);
    }

    /** Null when the name is unknown. */
    public Object func_82594_a(String name) {
        return byName.get(name.indexOf(':') < 0 ? "minecraft:" + name : name);
    }

    public String func_148750_c(Object value) {
        return names.get(value);
    }
}
