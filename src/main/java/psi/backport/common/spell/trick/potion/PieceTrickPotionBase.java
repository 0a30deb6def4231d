/*
 * Shared base for spell tricks that give a living target a potion effect chosen by the subclass
 * through getPotion. initParams registers target and time and, only when hasPower is true, power;
 * addToMetadata checks those values when the spell compiles and adds potency and cost; execute
 * checks the target at run time and applies the effect. hasPower must give the same answer in all
 * three, since addToMetadata and execute read power only when it is true.
 */
package psi.backport.common.spell.trick.potion;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

import psi.backport.api.spell.EnumSpellStat;
import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellCompilationException;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellMetadata;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.api.spell.param.ParamEntity;
import psi.backport.api.spell.param.ParamNumber;
import psi.backport.api.spell.piece.PieceTrick;

public abstract class PieceTrickPotionBase extends PieceTrick {
	SpellParam<Entity> target;
	SpellParam<Number> time;
	SpellParam<Number> power;

	public PieceTrickPotionBase(Spell spell) {
		super(spell);
	}

	@Override
	public void initParams() {
		this.target = new ParamEntity("psi.spellparam.target", 13814826, false, false);
		this.addParam(this.target);
		this.time = new ParamNumber("psi.spellparam.time", 2774482, false, true);
		this.addParam(this.time);
		if (this.hasPower()) {
			this.power = new ParamNumber("psi.spellparam.power", 13773354, false, true);
			this.addParam(this.power);
		}
	}

	/**
	 * Time is in seconds and must be a positive integer; power must be an integer from 1 to 5.
	 * Potency is power * time * 5 and cost is ten times the potency.
	 */
	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);
		Number seconds = this.getParamEvaluation(this.time);
		// Comparing doubleValue with intValue rejects fractions such as 2.5 and also values past
		// the int range, whose intValue no longer matches.
		if (seconds == null || seconds.doubleValue() <= 0 || seconds.doubleValue() != seconds.intValue()) {
			throw new SpellCompilationException(SpellCompilationException.NON_POSITIVE_INTEGER, this.x, this.y);
		}
		int power = 1;
		if (this.hasPower()) {
			Number value = this.getParamEvaluation(this.power);
			if (value == null || value.doubleValue() < 1 || value.doubleValue() > 5 || value.doubleValue() != value.intValue()) {
				throw new SpellCompilationException("Power must be an integer from 1 to 5", this.x, this.y);
			}
			power = value.intValue();
		}
		// Worked example: power 3 and time 10 give potency 3 * 10 * 5 = 150 and cost 1500; the
		// long cast keeps the product from wrapping before the check.
		long potency = (long) power * seconds.intValue() * 5;
		// Only the cost is tested against Integer.MAX_VALUE; potency is a tenth of it, so it fits
		// whenever the cost does.
		if (potency * 10 > Integer.MAX_VALUE) {
			throw new SpellCompilationException(SpellCompilationException.STAT_OVERFLOW, this.x, this.y);
		}
		meta.addStat(EnumSpellStat.POTENCY, (int) potency);
		meta.addStat(EnumSpellStat.COST, (int) (potency * 10));
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		Entity entity = this.getParamValue(context, this.target);
		if (entity == null) {
			throw new SpellRuntimeException("Null target");
		} else if (!(entity instanceof EntityLivingBase)) {
			throw new SpellRuntimeException("Target is not a living entity");
		} else if (!context.isInRadius(entity)) {
			throw new SpellRuntimeException("Outside spell radius");
		}
		int seconds = this.getParamValue(context, this.time).intValue();
		// Power 1 to 5 maps to amplifier 0 to 4; pieces without power always use 0.
		int amplifier = this.hasPower() ? this.getParamValue(context, this.power).intValue() - 1 : 0;
		// Seconds become ticks at 20 per second, computed in long and clamped so a huge time
		// cannot wrap to a negative duration.
		int ticks = (int) Math.min(seconds * 20L, Integer.MAX_VALUE);
		((EntityLivingBase) entity).func_70690_d(new PotionEffect(this.getPotion().field_76415_H, ticks, amplifier));
		return null;
	}

	public boolean hasPower() {
		return true;
	}

	public abstract Potion getPotion();
}
