/*
 * Network message that carries a line index and a text to the proxy's debug hook, which does
 * nothing in CommonProxy. The text is capped at 2048 characters when the message is built and is
 * written as a length-prefixed UTF-8 string after the int.
 */
package psi.backport.forge;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public final class DebugPacket implements IMessage {
	int line;
	String text;

	/**
	 * FML builds an empty instance reflectively before fromBytes fills it.
	 */
	public DebugPacket() {
	}

	public DebugPacket(int line, String text) {
		this.line = line;
		this.text = text.length() > 2048 ? text.substring(0, 2048) : text;
	}

	public void toBytes(ByteBuf b) {
		b.writeInt(line);
		// fromBytes must read the fields in the same order they are written here.
		ByteBufUtils.writeUTF8String(b, text);
	}

	public void fromBytes(ByteBuf b) {
		line = b.readInt();
		text = ByteBufUtils.readUTF8String(b);
	}

	public static final class Handler implements IMessageHandler<DebugPacket, IMessage> {
		@Override
		public IMessage onMessage(DebugPacket packet, MessageContext context) {
			PsiMod.proxy.debug(packet.line, packet.text);
			// Returning null sends no reply.
			return null;
		}
	}
}
