/*
 * Client-side proxy. It opens the guide, controller and programmer screens, sends debug text to
 * chat through the client task queue, and registers the HUD, pose, controls and renderers at
 * start-up. It also stores Psi energy for the HUD and builds the assembler and programmer GUIs for
 * their GUI ids.
 */
package psi.backport.client;

import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.common.FMLCommonHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.common.MinecraftForge;

import psi.backport.forge.CommonProxy;
import psi.backport.forge.Content;
import psi.backport.forge.ItemCAD;
import psi.backport.forge.SpellEntity;
import psi.backport.forge.TileAssembler;
import psi.backport.forge.TileProgrammer;
import psi.backport.forge.WorkstationBlock;
import psi.backport.spell.SpellDocument;

public final class ClientProxy extends CommonProxy {

    @Override
    public void openGuide() {
        Minecraft.func_71410_x().func_147108_a(new GuiPsiGuide());
    }

    @Override
    public void openController() {
        Minecraft.func_71410_x().func_147108_a(new GuiExosuitController());
    }

    @Override
    public void openRing(ItemStack stack) {
        // The tile is never placed in a world; field_145848_d is set to -1 before use. It gets the
        // stack's spell only if the tag has a "spell" entry, and otherwise keeps what a new
        // TileProgrammer holds.
        TileProgrammer tile = new TileProgrammer();
        tile.field_145848_d = -1;
        if (ItemCAD.tag(stack).func_74764_b("spell")) tile.spell = SpellDocument.read(ItemCAD.tag(stack).func_74775_l("spell"));
        Minecraft.func_71410_x().func_147108_a(new GuiProgrammer(tile));
    }

    @Override
    public void debug(final int line, final String text) {
        // The chat update is queued to run at the end of a client tick, so this method can be
        // called from any thread. If the queue is full, offer drops the message. The text is shown
        // only if field_71439_g is set when the task runs.
        CADControls.CLIENT_TASKS.offer(() -> {
            final Minecraft mc = Minecraft.func_71410_x();
            if (mc.field_71439_g != null) mc.field_71456_v.func_146158_b().func_146234_a(new ChatComponentText(text), line);
        });
    }

    @Override
    public void initClient() {
        // The HUD and the pose handler listen on the Forge event bus. CADControls needs the FML
        // bus, where tick and key input events are posted.
        MinecraftForge.EVENT_BUS.register(new EnergyHud());
        MinecraftForge.EVENT_BUS.register(new CADAimingPose());
        FMLCommonHandler.instance().bus().register(new CADControls());
        // renderId is assigned before WorkstationRenderer is built and registered.
        WorkstationBlock.renderId = RenderingRegistry.getNextAvailableRenderId();
        RenderingRegistry.registerBlockHandler(new WorkstationRenderer());
        RenderingRegistry.registerEntityRenderingHandler(SpellEntity.class, new SpellEntityRenderer());
        MinecraftForgeClient.registerItemRenderer(Content.cad, new CADRenderer());
    }

    @Override
    public void updateEnergy(int energy) {
        // This writes the volatile static field that EnergyHud reads on each overlay render.
        EnergyHud.energy = energy;
    }

    @Override
    public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) {
        // GUI id 1 opens the assembler and id 0 opens the programmer, each only when the tile at
        // the given position has the matching type; anything else returns null.
        if (id == 1 && world.func_147438_o(x, y, z) instanceof TileAssembler)
            return new GuiAssembler(player, (TileAssembler) world.func_147438_o(x, y, z));
        if (id == 0 && world.func_147438_o(x, y, z) instanceof TileProgrammer)
            return new GuiProgrammer((TileProgrammer) world.func_147438_o(x, y, z));
        return null;
    }
}
