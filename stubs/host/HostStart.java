// Stand-in for FML (host stub): the example start. It does the loader's part for the mod on the client
// side of a single-player game (construct, fill @Mod.Instance and @SidedProxy, pre-init, init), then
// makes a server world with one player, uses a sample CAD once, prints the chat and stops the server.
package host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStoppedEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Bootstrap;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

import psi.backport.forge.ItemCAD;
import psi.backport.spell.SampleSpells;

public final class HostStart {
    public static final String MOD_CLASS = "psi.backport.forge.PsiMod";
    private static Object mod;

    /** Loads the mod once per JVM, as the game does, and returns its instance. */
    public static synchronized Object load() throws Exception {
        if (mod != null) return mod;
        Configurator.setRootLevel(Level.INFO);
        Bootstrap.func_151354_b();
        Class<?> type = Class.forName(MOD_CLASS);
        Mod annotation = type.getAnnotation(Mod.class);
        GameRegistry.activeModId = annotation.modid();
        Object instance = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(Mod.Instance.class)) field.set(null, instance);
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) field.set(null, Class.forName(proxy.clientSide()).getDeclaredConstructor().newInstance());
        }
        mod = instance;
        fire(new FMLPreInitializationEvent(annotation.modid()));
        fire(new FMLInitializationEvent());
        return mod;
    }

    /** Calls the mod's @Mod.EventHandler methods that take this event. */
    public static void fire(Object event) throws Exception {
        for (Method method : mod.getClass().getMethods())
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(mod, event);
    }

    /** A new server world, ticked by the server. */
    public static World serverWorld() {
        MinecraftServer server = MinecraftServer.func_71276_C() == null ? new MinecraftServer() : MinecraftServer.func_71276_C();
        World world = new World(false);
        server.worlds.add(world);
        return world;
    }

    /** A player that has joined the world, holding the stack in its selected hotbar slot. */
    public static EntityPlayerMP player(World world, ItemStack held) {
        EntityPlayerMP player = new EntityPlayerMP(world);
        player.func_70107_b(0.5, 64, 0.5);
        player.field_71071_by.field_70462_a[0] = held;
        world.func_72838_d(player);
        return player;
    }

    /** Right-clicks with the held item, as the game does. */
    public static void use(EntityPlayerMP player) {
        ItemStack held = player.func_70694_bm();
        player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = held.func_77973_b().func_77659_a(held, player.field_70170_p, player);
    }

    public static void main(String[] args) throws Exception {
        load();
        World world = serverWorld();
        EntityPlayerMP player = player(world, ItemCAD.sample(SampleSpells.debug()));
        use(player);
        for (IChatComponent line : player.chat) System.out.println(line.func_150260_c());
        fire(new FMLServerStoppedEvent());
    }
}
