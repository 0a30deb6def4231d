// Stand-in for Minecraft 1.7.10 (host stub): a player: inventory, capabilities, containers and the chat it receives.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.NetworkRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.StatBase;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public Container field_71069_bz = new Container() {
        @Override
        public boolean func_75145_c(EntityPlayer player) {
            return true;
        }
    };
    public Container field_71070_bA = field_71069_bz;
    /** Chat received, for the host to read. */
    public final List<IChatComponent> chat = new ArrayList<IChatComponent>();

    public EntityPlayer(World world) {
        super(world);
        func_70105_a(0.6F, 1.8F);
    }

    public ItemStack func_71045_bC() { return field_71071_by.func_70448_g(); }
    @Override public ItemStack func_70694_bm() { return field_71071_by.func_70448_g(); }
    public ItemStack func_82169_q(int slot) { return field_71071_by.field_70460_b[slot]; }
    @Override public float func_70047_e() { return 1.62F; }
    public int func_71052_bv() { return 0; }
    public void func_146105_b(IChatComponent message) { chat.add(message); }
    public void func_71029_a(StatBase stat) {}
    /**
     * Always true here, unlike Minecraft, which checks the player's edit capability and the held
     * item.
     */
    public boolean func_82247_a(int x, int y, int z, int side, ItemStack stack) { return true; }

    /**
     * The randomly flag is ignored and no throw motion or pickup delay is set, unlike Minecraft.
     */
    public EntityItem func_71019_a(ItemStack stack, boolean randomly) {
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + func_70047_e() - 0.3, field_70161_v, stack);
        field_70170_p.func_72838_d(item);
        return item;
    }

    /** Ticks the carried items between the start and end player tick events. */
    @Override
    public void func_70071_h_() {
        FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.func_70071_h_();
        field_71071_by.func_70429_k();
        FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** On a server world the container opens here and the screen opens for the same player on the client. */
    public void openGui(Object mod, int id, World world, int x, int y, int z) {
        Minecraft mc = Minecraft.func_71410_x();
        if (world.field_72995_K) {
            mc.func_147108_a((GuiScreen) NetworkRegistry.INSTANCE.getLocalGuiContainer(mod, this, id, world, x, y, z));
            return;
        }
        Object container = NetworkRegistry.INSTANCE.getRemoteGuiContainer(mod, this, id, world, x, y, z);
        if (container == null) return;
        field_71070_bA = (Container) container;
        if (mc.field_71439_g != null && mc.field_71439_g.func_110124_au().equals(func_110124_au()) && mc.field_71441_e != null)
            mc.field_71439_g.openGui(mod, id, mc.field_71441_e, x, y, z);
    }
}
