/*
 * Client-side input and task handling for CADs. A tick handler drains a shared queue of Runnables
 * that other code, such as ClientProxy.debug, fills from any thread. A key binding opens the
 * Selector screen when the held stack is an ItemCAD or psimetal equipment. Picking a socket in
 * that screen, by button or number key, sends a SelectSocketPacket with the socket index to the
 * server and closes the screen. The server's reply is not handled here.
 */
package psi.backport.client;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.concurrent.ArrayBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.item.ItemStack;

import org.lwjgl.input.Keyboard;

import psi.backport.forge.CADData;
import psi.backport.forge.ItemCAD;
import psi.backport.forge.PsiMod;
import psi.backport.forge.PsimetalEquipment;
import psi.backport.forge.SelectSocketPacket;

public final class CADControls {

    /**
     * The capacity is 128, and callers use offer, which returns false and drops the task once the
     * queue is full.
     */
    public static final ArrayBlockingQueue<Runnable> CLIENT_TASKS = new ArrayBlockingQueue<>(128);

    @SubscribeEvent
    public void tick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Runnable task;
            // The loop runs at most 128 tasks per tick, so tasks queued while it drains wait for a
            // later tick instead of keeping this loop running.
            for (int i = 0; i < 128 && (task = CLIENT_TASKS.poll()) != null; i++) task.run();
        }
    }

    /**
     * The default key is C, in the "Psi" category; the constructor registers it, so each new
     * CADControls adds another binding.
     */
    private final KeyBinding select = new KeyBinding("Select Psi spell", Keyboard.KEY_C, "Psi");

    public CADControls() {
        ClientRegistry.registerKeyBinding(select);
    }

    @SubscribeEvent
    public void input(InputEvent.KeyInputEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // The screen opens only when func_151468_f is true, field_71439_g is non-null and
        // field_71462_r is null.
        if (select.func_151468_f() && mc.field_71439_g != null && mc.field_71462_r == null) {
            ItemStack cad = mc.field_71439_g.func_70694_bm();
            if (cad != null && (cad.func_77973_b() instanceof ItemCAD || PsimetalEquipment.isEquipment(cad))) {
                mc.func_147108_a(new Selector(cad));
            }
        }
    }

    public static final class Selector extends GuiScreen {

        private final ItemStack cad;

        public Selector(ItemStack cad) {
            this.cad = cad;
        }

        @Override
        public boolean func_73868_f() {
            return false;
        }

        @Override
        public void func_73866_w_() {
            // Equipment gets one extra entry past its sockets; for example, 3 sockets give 4
            // buttons, and index 3 is labelled "Disable casting" instead of a bullet name.
            int count = CADData.sockets(cad) + (PsimetalEquipment.isEquipment(cad) ? 1 : 0);
            for (int i = 0; i < count; i++) {
                ItemStack bullet = CADData.bullet(cad, i);
                // Entries without a bullet show "Empty"; otherwise the label is the spellName
                // string inside the bullet's "spell" tag.
                String name = i == 3 && PsimetalEquipment.isEquipment(cad) ? "Disable casting"
                        : bullet == null ? "Empty"
                                : ItemCAD.tag(bullet).func_74775_l("spell").func_74779_i("spellName");
                // Buttons fill two columns 156 apart and rows 24 apart: column i % 2, row i / 2.
                // For i = 3 that gives x = width/2 + 2 and y = height/2 - 52. The selected socket
                // gets a "> " prefix, and labels are numbered from 1.
                field_146292_n.add(new GuiButton(i, field_146294_l / 2 - 154 + i % 2 * 156, field_146295_m / 2 - 76 + i / 2 * 24, 152, 21,
                        (i == CADData.selected(cad) ? "> " : "") + (i + 1) + ". " + field_146289_q.func_78269_a(name, 118)));
            }
        }

        @Override
        public void func_73863_a(int x, int y, float partial) {
            func_146276_q_();
            func_73732_a(field_146289_q, "Choose a spell", field_146294_l / 2, field_146295_m / 2 - 96, 0xD3BBFF);
            super.func_73863_a(x, y, partial);
        }

        @Override
        protected void func_146284_a(GuiButton button) {
            // The button id is the socket index, so the packet carries the same index the button
            // was built for.
            PsiMod.network.sendToServer(new SelectSocketPacket(button.field_146127_k));
            field_146297_k.func_147108_a(null);
        }

        @Override
        protected void func_73869_a(char c, int key) {
            if (key == Keyboard.KEY_C || key == Keyboard.KEY_ESCAPE) {
                field_146297_k.func_147108_a(null);
                return;
            }
            // number keys 1-9 have key codes 2-10
            int slot = key - 2;
            // Keys 1 to 9 map to slots 0 to 8, capped by the socket count; for example, key 3
            // (code 4) selects slot 2 only if the CAD has at least 3 sockets.
            if (slot >= 0 && slot < 9 && slot < CADData.sockets(cad)) {
                PsiMod.network.sendToServer(new SelectSocketPacket(slot));
                field_146297_k.func_147108_a(null);
            }
        }
    }
}
