/*
 * Acts on one block or item entity chosen by key: the selector reports what occupies a block, and
 * the trick kinds change blocks or smelt a dropped item. Each instance holds exactly one param,
 * registered in the constructor, which execute reads as the first value of params. Block kinds
 * floor the position and skip heights outside 0 to 255 or where func_72899_e is false; only tricks
 * check the spell radius and run the caster's checks.
 */
package psi.backport.spell;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.world.World;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellPiece;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamEntity;
import psi.backport.api.spell.param.ParamVector;
import psi.backport.math.Vector3;

public final class InteractionPiece extends SpellPiece {

	public static final Set<String> KEYS = Collections.unmodifiableSet(new LinkedHashSet<>(
			Arrays.asList("selector_block_presence", "trick_blaze", "trick_torrent", "trick_smite", "trick_smelt_item",
					"trick_till", "trick_overgrow")));

	private final String kind;

	/**
	 * trick_smelt_item takes an entity target; every other kind takes a position vector.
	 */
	private InteractionPiece(String key, Spell spell) {
		super(spell);
		kind = key;
		if (key.equals("trick_smelt_item")) {
			addParam(new ParamEntity("psi.spellparam.target", 13814826, false, false));
		} else {
			addParam(new ParamVector("psi.spellparam.position", 2774482, false, false));
		}
	}

	public static InteractionPiece create(String key, Spell spell) {
		return KEYS.contains(key) ? new InteractionPiece(key, spell) : null;
	}

	@Override
	public void initParams() {
	}

	@Override
	public boolean isTrick() {
		return kind.startsWith("trick_");
	}

	@Override
	public Class<?> getEvaluationType() {
		return isTrick() ? Void.class : Double.class;
	}

	/**
	 * Fixed cost per trick; the selector costs 0.
	 */
	@Override
	public int getCost() {
		switch (kind) {
			case "trick_blaze":
				return 40;
			case "trick_torrent":
				return 80;
			case "trick_smite":
				return 400;
			case "trick_smelt_item":
				return 240;
			case "trick_till":
				return 10;
			case "trick_overgrow":
				return 200;
			default:
				return 0;
		}
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		// Works because the constructor adds exactly one param.
		Object obj = context.input(this, params.values().iterator().next());
		World world = context.focalPoint.field_70170_p;

		if (kind.equals("trick_smelt_item")) {
			if (obj instanceof EntityItem && !((Entity) obj).field_70128_L) {
				EntityItem entity = (EntityItem) obj;
				if (!context.isInRadius(entity)) {
					throw new SpellRuntimeException("Outside spell radius");
				}
				// Smelting takes one item: a stack of 5 leaves 4 and spawns one entity holding the
				// result at the item's position, while a stack of 1 removes the item entity. When
				// there is no furnace result nothing changes and null is still returned.
				ItemStack stack = entity.func_92059_d();
				ItemStack replacement = FurnaceRecipes.func_77602_a().func_151395_a(stack);
				if (replacement != null) {
					stack = stack.func_77946_l();
					stack.field_77994_a--;
					if (stack.field_77994_a == 0) {
						entity.func_70106_y();
					} else {
						entity.func_92058_a(stack);
					}

					world.func_72838_d(new EntityItem(world, entity.field_70165_t, entity.field_70163_u,
							entity.field_70161_v, replacement.func_77946_l()));
				}
				return null;
			}
			// A non-item or dead entity counts as a missing target.
			throw new SpellRuntimeException("Null target");
		} else {
			if (!(obj instanceof Vector3)) {
				throw new SpellRuntimeException("Null vector");
			}

			Vector3 position = (Vector3) obj;
			if (isTrick() && !context.isInRadius(position)) {
				throw new SpellRuntimeException("Outside spell radius");
			}

			// Floor rather than a cast, so -0.5 maps to block -1, not 0.
			int xs = (int) Math.floor(position.x);
			int ys = (int) Math.floor(position.y);
			int zs = (int) Math.floor(position.z);

			if (ys >= 0 && ys < 256 && world.func_72899_e(xs, ys, zs)) {
				Block block = world.func_147439_a(xs, ys, zs);

				if (!isTrick()) {
					// Air or replaceable blocks give 0; others give 2 when func_149668_a returns a
					// box and 1 when it returns null.
					if (block.isAir(world, xs, ys, zs) || block.isReplaceable(world, xs, ys, zs)) {
						return 0D;
					}
					return block.func_149668_a(world, xs, ys, zs) == null ? 1D : 2D;
				}

				// If the func_72962_a check fails the trick does nothing; if the caster's
				// func_82247_a check fails it returns null at once.
				if (world.func_72962_a(context.caster, xs, ys, zs)) {
					if (!context.caster.func_82247_a(xs, ys, zs, 1, context.caster.func_70694_bm())) {
						return null;
					}

					switch (kind) {
						case "trick_blaze":
							// Fire goes onto a replaceable block just below when there is one, and
							// the caster's checks run again at that spot before placing.
							if (ys > 0 && world.func_147439_a(xs, ys - 1, zs).isReplaceable(world, xs, ys - 1, zs)) {
								ys--;
							}

							if (world.func_72962_a(context.caster, xs, ys, zs) && context.caster.func_82247_a(xs, ys, zs,
									1, context.caster.func_70694_bm())) {
								if (world.func_147439_a(xs, ys, zs).isReplaceable(world, xs, ys, zs)) {
									world.func_147465_d(xs, ys, zs, Blocks.field_150480_ab, 0, 3);
								}
							}
							break;

						case "trick_torrent":
							// Water is placed only when field_76575_d is false and the block is
							// air or replaceable; a non-air block whose material fails
							// func_76224_d gets func_149697_b before it is overwritten.
							if (!world.field_73011_w.field_76575_d
									&& (block.isAir(world, xs, ys, zs) || block.isReplaceable(world, xs, ys, zs))) {
								if (!block.isAir(world, xs, ys, zs) && !block.func_149688_o().func_76224_d()) {
									block.func_149697_b(world, xs, ys, zs, world.func_72805_g(xs, ys, zs), 0);
								}

								world.func_147465_d(xs, ys, zs, Blocks.field_150358_i, 0, 3);
							}
							break;

						case "trick_smite":
							// Lightning uses the unfloored position, not the block coordinates.
							world.func_72942_c(
									new EntityLightningBolt(world, position.x, position.y, position.z));
							break;

						case "trick_till":
							Items.field_151019_K.func_77648_a(new ItemStack(Items.field_151019_K), context.caster,
									world, xs, ys, zs, 1, 0F, 0F, 0F);
							break;

						case "trick_overgrow":
							// Uses a stack with damage value 15 on side 1 of the block, acting as
							// the caster.
							Items.field_151100_aR.func_77648_a(new ItemStack(Items.field_151100_aR, 1, 15),
									context.caster, world, xs, ys, zs, 1, 0F, 0F, 0F);
							break;
					}
				}
			} else {
				// Unloaded or out-of-height positions read as 0 for the selector and do nothing
				// for tricks.
				return isTrick() ? null : 0D;
			}
		}

		return null;
	}
}
