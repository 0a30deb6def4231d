/*
 * Covers routing and control pieces: connectors pass the flow between sides, while the trick kinds
 * change SpellContext state. The constructor registers params under "psi.spellparam."-prefixed
 * names, which redirect, getCost and execute then fetch from params by the same names. Every kind
 * costs 0, and execute returns null.
 */
package psi.backport.spell;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellPiece;
import psi.backport.api.spell.SpellRuntimeException;

public final class FlowPiece extends SpellPiece {

	public static final List<String> KEYS = Collections.unmodifiableList(Arrays.asList("connector", "cross_connector",
			"error_suppressor", "trick_die", "trick_evaluate", "trick_delay"));

	public final String kind;

	private FlowPiece(String key, Spell spell) {
		super(spell);
		kind = key;

		if (key.equals("connector") || key.equals("trick_evaluate")) {
			param("target", Object.class, false);
		}

		if (key.equals("cross_connector")) {
			for (String s : new String[] { "from1", "to1", "from2", "to2" }) {
				param(s, Object.class, false);
			}
		}

		if (key.equals("trick_die")) {
			param("target", Number.class, false);
		}

		if (key.equals("trick_delay")) {
			param("time", Number.class, true);
		}
	}

	/**
	 * Adds a param under the given name prefixed with "psi.spellparam.", the exact key later
	 * passed to params.get; its required type is clazz.
	 */
	private <T> void param(String name, Class<T> clazz, boolean constant) {
		addParam(new SpellParam<T>("psi.spellparam." + name, 2774482, false, constant) {
			@Override
			public Class<T> getRequiredType() {
				return clazz;
			}
		});
	}

	public static FlowPiece create(String key, Spell spell) {
		return KEYS.contains(key) ? new FlowPiece(key, spell) : null;
	}

	public boolean redirects() {
		return kind.equals("connector") || kind.equals("cross_connector");
	}

	/**
	 * A connector sends flow to its target side. A cross connector looks for the pair whose "to"
	 * side, flipped by opposite, equals incoming and returns that pair's "from" side; e.g.
	 * incoming 2 with to1 on side 1 matches and gives from1's side. With no match it returns 0.
	 */
	public int redirect(int incoming) {
		if (kind.equals("connector")) {
			return side(params.get("psi.spellparam.target"));
		}

		for (int i = 1; i <= 2; i++) {
			if (opposite(side(params.get("psi.spellparam.to" + i))) == incoming) {
				return side(params.get("psi.spellparam.from" + i));
			}
		}
		return 0;
	}

	/**
	 * Swaps 1 with 2 and 3 with 4; any other value gives 0.
	 */
	public static int opposite(int side) {
		return side == 1 ? 2 : side == 2 ? 1 : side == 3 ? 4 : side == 4 ? 3 : 0;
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
		return Void.class;
	}

	@Override
	public int getCost() throws SpellRuntimeException {
		if (kind.equals("trick_delay")) {
			Number n = (Number) getParamEvaluation(params.get("psi.spellparam.time"));
			// Only whole positive delays pass: 0, -3 and 2.5 (since 2.5 differs from its intValue
			// 2) throw, as does a missing value.
			if (n == null || n.doubleValue() <= 0 || n.doubleValue() != n.intValue()) {
				throw new SpellRuntimeException("Positive integer delay required");
			}
		}
		return 0;
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		if (kind.equals("trick_die")) {
			// Stops the spell when the target's magnitude is under 1, e.g. 0.5 or -0.9, but not
			// -1.
			context.stopped = Math
					.abs(((Number) context.input(this, params.get("psi.spellparam.target"))).doubleValue()) < 1;
		}

		if (kind.equals("trick_delay")) {
			context.delay = ((Number) context.input(this, params.get("psi.spellparam.time"))).intValue();
		}

		if (kind.equals("trick_evaluate")) {
			// The result is discarded; the input is only evaluated.
			context.input(this, params.get("psi.spellparam.target"));
		}

		return null;
	}
}
