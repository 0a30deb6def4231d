// Stand-in for FML (host stub): keeps block and entity renderers; nothing is drawn here.
package cpw.mods.fml.client.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;

/**
 * Unlike FML, which hands these to the block and entity renderers, this only fills the maps.
 */
public class RenderingRegistry {
    public static final Map<Integer, ISimpleBlockRenderingHandler> BLOCK_HANDLERS = new HashMap<Integer, ISimpleBlockRenderingHandler>();
    public static final Map<Class<? extends Entity>, Render> ENTITY_RENDERERS = new HashMap<Class<? extends Entity>, Render>();
    private static int nextRenderId = 42;

    public static int getNextAvailableRenderId() {
        return nextRenderId++;
    }

    public static void registerBlockHandler(ISimpleBlockRenderingHandler handler) {
        BLOCK_HANDLERS.put(handler.getRenderId(), handler);
    }

    public static void registerEntityRenderingHandler(Class<? extends Entity> type, Render renderer) {
        ENTITY_RENDERERS.put(type, renderer);
    }
}
