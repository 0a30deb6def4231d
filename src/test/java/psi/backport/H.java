package psi.backport;

import host.HostStart;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import psi.backport.forge.CADData;
import psi.backport.forge.Content;
import psi.backport.forge.ItemCAD;
import psi.backport.forge.PsiMod;
import psi.backport.forge.ServerEvents;
import psi.backport.spell.SampleSpells;
import psi.backport.spell.SpellDocument;

/** Shared test steps: a fresh server world with one player, server ticks, spells and chat. */
final class H {
    private static World last;

    /** A player in a new server world (the previous one made here stops ticking), holding the stack. */
    static EntityPlayerMP player(ItemStack held) throws Exception {
        HostStart.load();
        if (last != null) MinecraftServer.func_71276_C().worlds.remove(last);
        last = HostStart.serverWorld();
        return HostStart.player(last, held);
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) MinecraftServer.func_71276_C().func_71217_p();
    }

    static NBTTagCompound p(String key, String... params) {
        return SampleSpells.piece(key, params);
    }

    /** trick_debug at (4,4) reading upwards through the chain, each piece reading the one above it. */
    static SpellDocument debug(NBTTagCompound... chain) {
        SpellDocument doc = new SpellDocument("Test");
        doc.setPiece(4, 4, p("trick_debug", "target", "1"));
        for (int i = 0; i < chain.length; i++) doc.setPiece(4, 3 - i, chain[i]);
        return doc;
    }

    /** What the Jump sample (177 Psi, its add-motion discounted) costs from the iron CAD's efficiency. */
    static int jumpCost(double multiplier) {
        return (int) (177 / (CADData.stat(ItemCAD.sample(SampleSpells.jump()), "efficiency") / 100.0) * multiplier);
    }

    static int overflow() {
        return CADData.stat(ItemCAD.sample(SampleSpells.jump()), "overflow");
    }

    static ItemStack item(String id) {
        return new ItemStack(Content.ITEMS.get(id));
    }

    static ItemStack bullet(String id, SpellDocument doc) {
        ItemStack bullet = item(id);
        ItemCAD.tag(bullet).func_74782_a("spell", doc.write());
        return bullet;
    }

    /** A sample iron CAD whose socket 0 holds a bullet of the kind with the spell. */
    static ItemStack cad(String bullet, SpellDocument doc) {
        ItemStack cad = ItemCAD.sample(doc);
        CADData.putBullet(cad, 0, bullet(bullet, doc));
        return cad;
    }

    static void use(EntityPlayerMP player) {
        HostStart.use(player);
    }

    static String chat(EntityPlayer player) {
        StringBuilder out = new StringBuilder();
        for (IChatComponent line : player.chat) out.append(line.func_150260_c()).append('\n');
        return out.toString();
    }

    static NBTTagCompound state(EntityPlayer player) {
        return ServerEvents.state(player);
    }

    static World world(EntityPlayer player) {
        return player.field_70170_p;
    }

    /** Sends a message from the client player that shares the server player's id. */
    static void toServer(EntityPlayerMP player, cpw.mods.fml.common.network.simpleimpl.IMessage message) {
        EntityPlayer client = new EntityPlayer(new World(true));
        NBTTagCompound saved = new NBTTagCompound();
        player.func_70109_d(saved);
        client.func_70020_e(saved);
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayer before = mc.field_71439_g;
        mc.field_71439_g = client;
        PsiMod.network.sendToServer(message);
        mc.field_71439_g = before;
    }
}
