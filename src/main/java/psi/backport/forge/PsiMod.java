/*
 * Entry point of the Forge mod. preInit registers items and blocks, the spell entity, a network
 * channel with four message types, the GUI handler and two event listeners, then calls the proxy's
 * client setup. init adds recipes and builds the achievements. After the server stops, stopped
 * clears per-session caches and the pending ServerEvents tasks.
 */
package psi.backport.forge;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStoppedEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.relauncher.Side;

import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.Logger;

import psi.backport.spell.SpellCache;

@Mod(modid = "psi", name = "Psi Backport (Alpha)", version = PsiMod.VERSION, acceptedMinecraftVersions = "[1.7.10]")
public final class PsiMod {
    public static final String VERSION = "1.7.10-110-alpha.7";
    @Mod.Instance("psi")
    public static PsiMod instance;
    @SidedProxy(clientSide = "psi.backport.client.ClientProxy", serverSide = "psi.backport.forge.CommonProxy")
    public static CommonProxy proxy;
    public static SimpleNetworkWrapper network;
    public static Logger log;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        log = event.getModLog();
        Content.register();
        // The spell entity gets mod entity id 0, a tracking range of 64, an update interval of 1
        // and velocity updates.
        EntityRegistry.registerModEntity(SpellEntity.class, "spell_entity", 0, this, 64, 1, true);
        // Each message's discriminator, 0 to 3, must be the same on client and server. Side.SERVER
        // marks messages handled on the server, and Side.CLIENT marks those handled on the client.
        network = NetworkRegistry.INSTANCE.newSimpleChannel("psi1710");
        network.registerMessage(EditSpellPacket.Handler.class, EditSpellPacket.class, 0, Side.SERVER);
        network.registerMessage(EnergyPacket.Handler.class, EnergyPacket.class, 1, Side.CLIENT);
        network.registerMessage(SelectSocketPacket.Handler.class, SelectSocketPacket.class, 2, Side.SERVER);
        network.registerMessage(DebugPacket.Handler.class, DebugPacket.class, 3, Side.CLIENT);
        // proxy is the client or common class picked per side by SidedProxy, and it also acts as
        // the GUI handler.
        NetworkRegistry.INSTANCE.registerGuiHandler(this, proxy);
        FMLCommonHandler.instance().bus().register(new ServerEvents());
        MinecraftForge.EVENT_BUS.register(new EquipmentEvents());
        proxy.initClient();
        // Logged after Content.register so the item and block counts reflect what was registered;
        // the 172 is fixed text, not a count.
        log.info("Psi alpha registered {} items and {} blocks; 172 implemented spell pieces.", Content.ITEMS.size(), Content.BLOCKS.size());
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) { Content.recipes(); PsiProgression.register(); }

    // Clears per-server session state once the server has stopped.
    @Mod.EventHandler
    public void stopped(FMLServerStoppedEvent event) {
        DelayedSpells.clear();
        Eidos.clear();
        SpellCache.clear();
        ServerEvents.TASKS.clear();
    }
}
