/*
 * Carries a spell edited in a programmer block to the server, or, when y is -1, a spell for the
 * flash ring in hand. The wire form is three ints for x, y, z followed by an NBT tag. The handler
 * queues its work on ServerEvents.TASKS instead of acting at once, and the queued task checks the
 * player, target and spell before storing the spell and telling the player the outcome.
 */
package psi.backport.forge;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

import psi.backport.api.spell.Spell;
import psi.backport.spell.SpellDocument;

public final class EditSpellPacket implements IMessage {
	/**
	 * Coordinates of the target block; y of -1 selects the held ring instead.
	 */
	int x;
	int y;
	int z;
	NBTTagCompound spell;

	public EditSpellPacket() {
	}

	public EditSpellPacket(TileProgrammer tile, SpellDocument document) {
		this.x = tile.field_145851_c;
		this.y = tile.field_145848_d;
		this.z = tile.field_145849_e;
		this.spell = document.write();
	}

	@Override
	public void fromBytes(ByteBuf buf) {
		// Checked before parsing: 14 covers the 12 bytes of the three ints plus two, and anything
		// over 32768 bytes is refused.
		if (buf.readableBytes() > 32768 || buf.readableBytes() < 14) {
			throw new IllegalArgumentException("Invalid spell packet size");
		}

		this.x = buf.readInt();
		this.y = buf.readInt();
		this.z = buf.readInt();
		this.spell = ByteBufUtils.readTag(buf);
	}

	@Override
	public void toBytes(ByteBuf buf) {
		buf.writeInt(this.x);
		buf.writeInt(this.y);
		buf.writeInt(this.z);
		ByteBufUtils.writeTag(buf, this.spell);
	}

	public static final class Handler implements IMessageHandler<EditSpellPacket, IMessage> {
		@Override
		public IMessage onMessage(final EditSpellPacket message, MessageContext context) {
			final EntityPlayerMP player = context.getServerHandler().field_147369_b;
			ServerEvents.TASKS.offer(new Runnable() {
				@Override
				public void run() {
					if (message.y == -1 && !player.field_70128_L) {
						ItemStack held = player.func_70694_bm();
						// Ring path: reading or building a Spell may throw, and any exception is
						// reported to the player instead of saving.
						if (held != null && held.func_77973_b() instanceof ItemFlashRing) {
							try {
								SpellDocument doc = SpellDocument.read(message.spell);
								new Spell(doc);
								ItemCAD.tag(held).func_74782_a("spell", doc.write());
								player.field_71071_by.func_70296_d();
								ItemCAD.say(player, "Ring saved: " + doc.getName());
							} catch (Exception ex) {
								ItemCAD.say(player, "Invalid ring spell: " + ex.getMessage());
							}
						}

						return;
					}

					// The block path drops dead players, y outside 0 to 255, and targets more than
					// 8 blocks away, measured as squared distance 64 to the block centre.
					if (player.field_70128_L || message.y < 0 || message.y > 255 || player.func_70092_e(message.x + 0.5D, message.y + 0.5D, message.z + 0.5D) > 64.0D) {
						return;
					}

					TileEntity t = player.field_70170_p.func_147438_o(message.x, message.y, message.z);
					if (!(t instanceof TileProgrammer)) {
						return;
					}

					try {
						SpellDocument doc = SpellDocument.read(message.spell);
						if (doc == null) {
							throw new IllegalArgumentException("Invalid spell data");
						}

						// Names over 64 characters are refused; only IllegalArgumentException is
						// caught and reported on this path.
						if (doc.getName().length() > 64) {
							throw new IllegalArgumentException("Name too long");
						}

						((TileProgrammer) t).spell = doc;
						t.func_70296_d();
						// Marks the block so the new spell reaches watching clients.
						player.field_70170_p.func_147471_g(message.x, message.y, message.z);
						ItemCAD.say(player, "Saved: " + doc.getName());
					} catch (IllegalArgumentException e) {
						ItemCAD.say(player, "Spell rejected: " + e.getMessage());
					}
				}
			});
			return null;
		}
	}
}
