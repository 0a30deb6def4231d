/*
 * Carries one energy value as a single int, and the handler passes it to PsiMod.proxy.updateEnergy
 * without sending a reply.
 */
package psi.backport.forge;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public final class EnergyPacket implements IMessage {
	int energy;

	public EnergyPacket() {
	}

	public EnergyPacket(int energy) {
		this.energy = energy;
	}

	@Override
	public void fromBytes(ByteBuf b) {
		// Reading mirrors toBytes exactly, so both sides must keep the same one-int layout.
		this.energy = b.readInt();
	}

	@Override
	public void toBytes(ByteBuf b) {
		b.writeInt(this.energy);
	}

	public static final class Handler implements IMessageHandler<EnergyPacket, IMessage> {
		@Override
		public IMessage onMessage(EnergyPacket p, MessageContext c) {
			PsiMod.proxy.updateEnergy(p.energy);
			return null;
		}
	}
}
