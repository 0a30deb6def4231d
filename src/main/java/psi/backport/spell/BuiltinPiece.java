/*
 * Implements a fixed set of simple spell pieces chosen by a kind string: constants, selectors,
 * entity operators, a debug message and an add-motion trick. The constructor registers parameters
 * per kind, and getEvaluationType reports the result type from the kind's prefix. execute
 * dispatches on the kind in a single switch. Only trick_add_motion has a cost, and it is taken
 * from its constant speed neighbour.
 */
package psi.backport.spell;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.util.ChatComponentText;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellContext;
import psi.backport.api.spell.SpellParam;
import psi.backport.api.spell.SpellPiece;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.forge.ForgeVectors;
import psi.backport.math.Vector3;

public final class BuiltinPiece extends SpellPiece {
    /**
     * Kinds accepted by create, kept in insertion order.
     */
    public static final Set<String> KEYS = new LinkedHashSet<String>(Arrays.asList(
        "constant_number", "constant_pi", "constant_e", "constant_tau",
        "selector_caster", "selector_focal_point", "selector_sneak_status", "selector_time",
        "operator_entity_position", "operator_entity_look", "operator_entity_motion",
        "trick_debug", "trick_add_motion"
    ));

    private final String kind;

    private BuiltinPiece(String kind, Spell spell) {
        super(spell);
        this.kind = kind;
        if (kind.startsWith("operator_entity_")) param("target", Entity.class, false, false);
        if (kind.equals("trick_debug")) {
            param("target", Object.class, false, false);
            param("number", Number.class, true, false);
        }
        if (kind.equals("trick_add_motion")) {
            param("target", Entity.class, false, false);
            param("direction", Vector3.class, false, false);
            param("speed", Number.class, false, true);
        }
    }

    /**
     * Every parameter gets the same colour and a key prefixed with psi.spellparam., which input,
     * target and getCost rely on when looking parameters up.
     */
    private <T> void param(String name, final Class<T> type, boolean optional, boolean constant) {
        addParam(new SpellParam<T>("psi.spellparam." + name, 0x44DDCC, optional, constant) {
            @Override
            public Class<T> getRequiredType() { return type; }
        });
    }

    public static BuiltinPiece create(String kind, Spell spell) {
        return KEYS.contains(kind) ? new BuiltinPiece(kind, spell) : null;
    }

    /**
     * Parameters depend on the kind and are added in the constructor, so nothing is registered
     * here.
     */
    @Override
    public void initParams() {
    }

    @Override
    public boolean isTrick() {
        return kind.startsWith("trick_");
    }

    @Override
    public boolean isConstant() {
        return kind.startsWith("constant_");
    }

    /**
     * Tricks evaluate to Void, entity operators to Vector3, and the caster and focal-point
     * selectors to Entity. Every other kind, including sneak status and time, evaluates to Double.
     */
    @Override
    public Class<?> getEvaluationType() {
        if (isTrick()) return Void.class;
        if (kind.startsWith("operator_entity_")) return Vector3.class;
        if (kind.equals("selector_caster") || kind.equals("selector_focal_point")) return Entity.class;
        return Double.class;
    }

    private Object input(SpellContext context, String name) throws SpellRuntimeException {
        return context.input(this, params.get("psi.spellparam." + name));
    }

    private Entity target(SpellContext context) throws SpellRuntimeException {
        return (Entity) getNotNullParamValue(context, params.get("psi.spellparam.target"));
    }

    @Override
    public int getCost() throws SpellRuntimeException {
        // The speed neighbour is executed with a null context, so that neighbour must not need
        // one.
        if (!kind.equals("trick_add_motion")) return 0;
        SpellPiece speed = spell.neighbour(this, params.get("psi.spellparam.speed"));
        double value = Math.abs(((Number) speed.execute(null)).doubleValue());
        // The limit keeps value * 90 within int range, and non-finite speeds are rejected as well.
        if (!Double.isFinite(value) || value > 23860929.411111113D) throw new SpellRuntimeException("Motion cost overflow");
        // The cost is |speed| * 90, truncated, with a floor of 1: speed -2 costs 180, and speed
        // 0.005 gives 0.45, which becomes 1.
        return Math.max(1, (int) (value * 90));
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        switch (kind) {
            case "constant_number":
                try {
                    double value = Double.parseDouble(data.func_74779_i("constantValue"));
                    // parseDouble accepts "NaN" and "Infinity", so those values are turned into a
                    // NumberFormatException and share the invalid-constant error.
                    if (!Double.isFinite(value)) throw new NumberFormatException();
                    return value;
                } catch (NumberFormatException exception) {
                    throw new SpellRuntimeException("Invalid number constant");
                }
            case "constant_pi": return Math.PI;
            case "constant_e": return Math.E;
            case "constant_tau": return Math.PI * 2;
            case "selector_focal_point": return context.focalPoint;
            case "selector_caster": return context.caster;
            // Sneak status comes back as 1.0 or 0.0, so it can feed numeric pieces.
            case "selector_sneak_status": return context.caster.func_70093_af() ? 1.0 : 0.0;
            // The world time is a long, widened to double.
            case "selector_time": return (double) context.caster.field_70170_p.func_82737_E();
            case "operator_entity_position": return ForgeVectors.fromEntity(target(context));
            case "operator_entity_look": return ForgeVectors.fromVec3(target(context).func_70040_Z());
            case "operator_entity_motion": {
                Entity entity = target(context);
                return new Vector3(entity.field_70159_w, entity.field_70181_x, entity.field_70179_y);
            }
            case "trick_debug": {
                Object value = input(context, "target");
                Object label = input(context, "number");
                // A non-null number adds a bracketed prefix, so value 5.0 with number 2.0 prints
                // "[2.0] 5.0"; a null value prints "null".
                context.caster.func_146105_b(new ChatComponentText((label == null ? "" : "[" + label + "] ") + String.valueOf(value)));
                return null;
            }
            case "trick_add_motion": {
                Entity target = (Entity) input(context, "target");
                // The target must be in the caster's world, within MAX_DISTANCE (32 blocks).
                if (target == null || target.field_70170_p != context.caster.field_70170_p || target.func_70068_e(context.caster) > SpellContext.MAX_DISTANCE * SpellContext.MAX_DISTANCE) {
                    throw new SpellRuntimeException("Target outside casting radius");
                }
                double speed = ((Number) input(context, "speed")).doubleValue();
                Vector3 direction = (Vector3) input(context, "direction");
                if (direction == null) throw new SpellRuntimeException("Null vector");
                // The step length is speed * 0.3 along the normalized direction, so speed 2 adds
                // 0.6.
                Vector3 delta = direction.copy().normalize().multiply(speed * 0.3D);
                // Vertical changes below 0.0001 leave fall distance alone. If the new vertical
                // motion is zero or upward, fall distance is cleared; if it still points down but
                // delta.y slowed it, the branch below may lower it.
                if (Math.abs(delta.y) > 0.0001D) {
                    if (target.field_70181_x + delta.y >= 0.0D) target.field_70143_R = 0.0F;
                    else if (delta.y > 0.0D) {
                        // Lower the stored fall distance to match the reduced downward speed
                        double linear = 1.0D + (target.field_70181_x + delta.y) * 0.25510204081632654D;
                        if (linear > 0.0D)
                            target.field_70143_R = Math.min(target.field_70143_R, Math.max(0.0F, (float) (-(49.0D / 0.25510204081632654D) + (49.0D * linear - Math.log(linear) / Math.log(4.0D * 0.25510204081632654D)) / 0.25510204081632654D)));
                    }
                }
                target.func_70024_g(delta.x, delta.y, delta.z);
                target.field_70133_I = true;
                return null;
            }
        }
        // Kinds without a case above end here with an error.
        throw new SpellRuntimeException("Unimplemented piece: " + kind);
    }
}
