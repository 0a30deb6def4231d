// Stand-in for Minecraft 1.7.10 (host stub): a "domain:path" resource name.
package net.minecraft.util;

public class ResourceLocation {
    public final String domain, path;

    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        // A colon at index 0 or 1 still splits here; Minecraft then keeps the "minecraft" domain.
        domain = colon < 0 ? "minecraft" : location.substring(0, colon);
        path = colon < 0 ? location : location.substring(colon + 1);
    }

    public ResourceLocation(String domain, String path) {
        this.domain = domain;
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation && domain.equals(((ResourceLocation) o).domain) && path.equals(((ResourceLocation) o).path);
    }

    @Override
    public int hashCode() {
        return domain.hashCode() * 31 + path.hashCode();
    }

    @Override
    public String toString() {
        return domain + ":" + path;
    }
}
