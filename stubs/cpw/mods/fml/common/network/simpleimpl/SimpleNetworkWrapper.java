// Stand-in for FML (host stub): a loopback channel: each message is written with toBytes, a new one is read with fromBytes
// and the handler registered for the receiving side gets it at once.
package cpw.mods.fml.common.network.simpleimpl;

import java.util.HashMap;
import java.util.Map;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public class SimpleNetworkWrapper {
    public final String name;
    private final Map<Class<?>, IMessageHandler> client = new HashMap<Class<?>, IMessageHandler>();
    private final Map<Class<?>, IMessageHandler> server = new HashMap<Class<?>, IMessageHandler>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
    }

    /**
     * The discriminator is ignored here, so two registrations differ only by message class; in FML
     * it is the packet id on the channel.
     */
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        try {
            (side == Side.CLIENT ? client : server).put(type, handler.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void deliver(IMessage message, Map<Class<?>, IMessageHandler> handlers, MessageContext context) {
        IMessageHandler handler = handlers.get(message.getClass());
        if (handler == null) throw new IllegalArgumentException("No handler for " + message.getClass() + " on " + context.side);
        ByteBuf buf = Unpooled.buffer();
        message.toBytes(buf);
        try {
            IMessage received = message.getClass().getDeclaredConstructor().newInstance();
            received.fromBytes(buf);
            // Whatever the handler returns is dropped here; FML sends a non-null reply back to the
            // sender.
            handler.onMessage(received, context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The player is ignored: delivery happens at once to the client handler, with no server
     * handler in the context.
     */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        deliver(message, client, new MessageContext(null, Side.CLIENT));
    }

    /** Reaches the server player that shares the client player's id. */
    public void sendToServer(IMessage message) {
        EntityPlayerMP player = MinecraftServer.func_71276_C().player(Minecraft.func_71410_x().field_71439_g.func_110124_au());
        deliver(message, server, new MessageContext(player.field_71135_a, Side.SERVER));
    }
}
