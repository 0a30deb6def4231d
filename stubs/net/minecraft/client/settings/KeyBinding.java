// Stand-in for Minecraft 1.7.10 (host stub): a key binding; each press counts once until read.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {
    public static final List<KeyBinding> KEYBINDS = new ArrayList<KeyBinding>();
    public final String description, category;
    private final int keyCode;
    private int presses;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** Counts a press of the key for every registered binding on it. */
    public static void func_74507_a(int keyCode) {
        for (KeyBinding binding : KEYBINDS) if (binding.keyCode == keyCode) binding.presses++;
    }

    public boolean func_151468_f() {
        if (presses == 0) return false;
        presses--;
        return true;
    }
}
