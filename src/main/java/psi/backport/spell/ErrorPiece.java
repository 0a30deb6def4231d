/*
 * Builds two keyed pieces; execute acts only for trick pieces cast by an EntityPlayerMP, sending
 * that player a DebugPacket with the target's text, and it returns null in every case.
 */
package psi.backport.spell;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.forge.DebugPacket;
import psi.backport.forge.PsiMod;

public final class ErrorPiece extends DynamicPiece {

	public static final Set<String> KEYS = Collections
			.unmodifiableSet(new LinkedHashSet<>(Arrays.asList("error_catch", "trick_debug_spamless")));

	private ErrorPiece(String key, Spell spell) {
		super(key, spell);
		param("target", Object.class, false, false);
		if (key.equals("error_catch")) {
			param("fallback", Object.class, false, false);
		} else {
			param("number", Number.class, true, false);
		}
	}

	public static ErrorPiece create(String key, Spell spell) {
		return KEYS.contains(key) ? new ErrorPiece(key, spell) : null;
	}

	@Override
	public Class<?> getEvaluationType() {
		return Void.class;
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		if (isTrick() && context.caster instanceof EntityPlayerMP) {
			Object obj = input(context, "target");
			Object num = input(context, "number");
			// Without a number the event is -1 and the text is "[Psi] " plus the target, e.g.
			// "[Psi] 5.0"; a number 2.9 truncates to event 2 and prefix "[Psi:2] ". String.valueOf
			// prints a null target as "null".
			int event = num == null ? -1 : ((Number) num).intValue();
			PsiMod.network.sendTo(new DebugPacket(event,
							"[Psi" + (num == null ? "" : ":" + event) + "] " + String.valueOf(obj)),
					(EntityPlayerMP) context.caster);
		}
		return null;
	}
}
