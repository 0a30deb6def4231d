// Stand-in for FML (host stub): registers key bindings with the game settings.
package cpw.mods.fml.client.registry;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
    public static void registerKeyBinding(KeyBinding binding) {
        KeyBinding.KEYBINDS.add(binding);
    }
}
