/*
 * A trick whose tier comes from its key's position in KEYS; the tier sets the metadata stats and
 * is passed to InfusionRecipes.craft on execute.
 */
package psi.backport.spell;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import psi.backport.api.spell.EnumSpellStat;
import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellCompilationException;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellMetadata;
import psi.backport.api.spell.piece.PieceTrick;
import psi.backport.forge.InfusionRecipes;

public final class InfusionPiece extends PieceTrick {

	public static final List<String> KEYS = Collections
			.unmodifiableList(Arrays.asList("trick_infusion", "trick_greater_infusion", "trick_ebony_ivory"));

	private final int tier;

	private InfusionPiece(Spell spell, int tier) {
		super(spell);
		this.tier = tier;
	}

	public static InfusionPiece create(String key, Spell spell) {
		// Tier is index plus one: trick_infusion 1, trick_greater_infusion 2, trick_ebony_ivory 3;
		// an unknown key gives null.
		int n = KEYS.indexOf(key);
		return n < 0 ? null : new InfusionPiece(spell, n + 1);
	}

	@Override
	public void initParams() {
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);
		// Tier 1 adds potency 100 and cost 1200; tier 2 adds 250 and 2600; tier 3 adds 250 and
		// 3000.
		meta.addStat(EnumSpellStat.POTENCY, tier == 1 ? 100 : 250);
		meta.addStat(EnumSpellStat.COST, tier == 1 ? 1200 : tier == 2 ? 2600 : 3000);
	}

	@Override
	public Object execute(SpellContext context) {
		InfusionRecipes.craft(context.caster, tier, false);
		return null;
	}
}
