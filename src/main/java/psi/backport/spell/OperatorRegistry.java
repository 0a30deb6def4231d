/*
 * Maps string piece keys to the SpellPiece subclasses that implement them, and builds instances on
 * demand. The static block fills TYPES through add when the class is first initialised, so every
 * key is present before create or any reader of TYPES runs. create looks a key up in TYPES and
 * calls that class's public constructor taking a Spell by reflection. It returns null for an
 * unregistered key. Because TYPES is a LinkedHashMap, iterating it yields the keys in the order
 * the block registers them.
 */
package psi.backport.spell;

import java.util.LinkedHashMap;
import java.util.Map;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellPiece;
import psi.backport.common.spell.operator.entity.PieceOperatorEntityHealth;
import psi.backport.common.spell.operator.entity.PieceOperatorEntityHeight;
import psi.backport.common.spell.operator.entity.PieceOperatorListAdd;
import psi.backport.common.spell.operator.entity.PieceOperatorListRemove;
import psi.backport.common.spell.operator.entity.PieceOperatorRandomEntity;
import psi.backport.common.spell.operator.list.PieceOperatorListExclusion;
import psi.backport.common.spell.operator.list.PieceOperatorListIndex;
import psi.backport.common.spell.operator.list.PieceOperatorListIntersection;
import psi.backport.common.spell.operator.list.PieceOperatorListSize;
import psi.backport.common.spell.operator.list.PieceOperatorListUnion;
import psi.backport.common.spell.operator.number.PieceOperatorAbsolute;
import psi.backport.common.spell.operator.number.PieceOperatorCeiling;
import psi.backport.common.spell.operator.number.PieceOperatorCube;
import psi.backport.common.spell.operator.number.PieceOperatorDivide;
import psi.backport.common.spell.operator.number.PieceOperatorFloor;
import psi.backport.common.spell.operator.number.PieceOperatorGammaFunc;
import psi.backport.common.spell.operator.number.PieceOperatorIntegerDivide;
import psi.backport.common.spell.operator.number.PieceOperatorInverse;
import psi.backport.common.spell.operator.number.PieceOperatorLog;
import psi.backport.common.spell.operator.number.PieceOperatorMax;
import psi.backport.common.spell.operator.number.PieceOperatorMin;
import psi.backport.common.spell.operator.number.PieceOperatorModulus;
import psi.backport.common.spell.operator.number.PieceOperatorMultiply;
import psi.backport.common.spell.operator.number.PieceOperatorPower;
import psi.backport.common.spell.operator.number.PieceOperatorRandom;
import psi.backport.common.spell.operator.number.PieceOperatorRoot;
import psi.backport.common.spell.operator.number.PieceOperatorRound;
import psi.backport.common.spell.operator.number.PieceOperatorSignum;
import psi.backport.common.spell.operator.number.PieceOperatorSquare;
import psi.backport.common.spell.operator.number.PieceOperatorSquareRoot;
import psi.backport.common.spell.operator.number.PieceOperatorSubtract;
import psi.backport.common.spell.operator.number.PieceOperatorSum;
import psi.backport.common.spell.operator.number.trig.PieceOperatorAcos;
import psi.backport.common.spell.operator.number.trig.PieceOperatorAsin;
import psi.backport.common.spell.operator.number.trig.PieceOperatorCos;
import psi.backport.common.spell.operator.number.trig.PieceOperatorSin;
import psi.backport.common.spell.operator.vector.PieceOperatorPlanarNormalVector;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorAbsolute;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorConstruct;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorCrossProduct;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorDivide;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorDotProduct;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorExtractX;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorExtractY;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorExtractZ;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorMagnitude;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorMaximum;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorMinimum;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorMultiply;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorNegate;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorNormalize;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorProject;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorRotate;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorSignum;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorSubtract;
import psi.backport.common.spell.operator.vector.PieceOperatorVectorSum;
import psi.backport.common.spell.trick.potion.PieceTrickFireResistance;
import psi.backport.common.spell.trick.potion.PieceTrickHaste;
import psi.backport.common.spell.trick.potion.PieceTrickInvisibility;
import psi.backport.common.spell.trick.potion.PieceTrickJumpBoost;
import psi.backport.common.spell.trick.potion.PieceTrickNightVision;
import psi.backport.common.spell.trick.potion.PieceTrickRegeneration;
import psi.backport.common.spell.trick.potion.PieceTrickResistance;
import psi.backport.common.spell.trick.potion.PieceTrickSlowness;
import psi.backport.common.spell.trick.potion.PieceTrickSpeed;
import psi.backport.common.spell.trick.potion.PieceTrickStrength;
import psi.backport.common.spell.trick.potion.PieceTrickWaterBreathing;
import psi.backport.common.spell.trick.potion.PieceTrickWeakness;
import psi.backport.common.spell.trick.potion.PieceTrickWither;

public final class OperatorRegistry {
    /**
     * Public and mutable: code outside this class can put or remove entries, and create sees those
     * changes at once. Insertion order is kept, so iteration gives the list, entity, potion-trick,
     * number, trigonometric and vector groups in that order. Re-adding an existing key replaces
     * its class but leaves its position unchanged.
     */
    public static final Map<String, Class<? extends SpellPiece>> TYPES = new LinkedHashMap<>();
    static {
        // Keys are the lookup strings and are not derived from class names; several differ from
        // them. For example, operator_extract_sign resolves to PieceOperatorSignum and
        // operator_gamma_function to PieceOperatorGammaFunc. Renaming a class therefore needs no
        // change here, while renaming a key breaks every caller that passes the old string.
        add("operator_list_exclusion", PieceOperatorListExclusion.class);
        add("operator_list_index", PieceOperatorListIndex.class);
        add("operator_list_intersection", PieceOperatorListIntersection.class);
        add("operator_list_size", PieceOperatorListSize.class);
        add("operator_list_union", PieceOperatorListUnion.class);
        // This group includes the list add and remove operators; the package a class sits in has
        // no effect on its key or on lookup.
        add("operator_entity_health", PieceOperatorEntityHealth.class);
        add("operator_entity_height", PieceOperatorEntityHeight.class);
        add("operator_list_add", PieceOperatorListAdd.class);
        add("operator_list_remove", PieceOperatorListRemove.class);
        add("operator_random_entity", PieceOperatorRandomEntity.class);
        // Trick pieces share this map with the operators, so create builds them the same way, and
        // each still needs the public Spell constructor that create requires.
        add("trick_fire_resistance", PieceTrickFireResistance.class);
        add("trick_haste", PieceTrickHaste.class);
        add("trick_invisibility", PieceTrickInvisibility.class);
        add("trick_jump_boost", PieceTrickJumpBoost.class);
        add("trick_night_vision", PieceTrickNightVision.class);
        add("trick_regeneration", PieceTrickRegeneration.class);
        add("trick_resistance", PieceTrickResistance.class);
        add("trick_slowness", PieceTrickSlowness.class);
        add("trick_speed", PieceTrickSpeed.class);
        add("trick_strength", PieceTrickStrength.class);
        add("trick_water_breathing", PieceTrickWaterBreathing.class);
        add("trick_weakness", PieceTrickWeakness.class);
        add("trick_wither", PieceTrickWither.class);
        // Number operators follow. Their keys must stay distinct from the vector keys below and
        // from the ones above, because a repeated key silently replaces the earlier class.
        add("operator_absolute", PieceOperatorAbsolute.class);
        add("operator_ceiling", PieceOperatorCeiling.class);
        add("operator_cube", PieceOperatorCube.class);
        add("operator_divide", PieceOperatorDivide.class);
        add("operator_floor", PieceOperatorFloor.class);
        add("operator_gamma_function", PieceOperatorGammaFunc.class);
        add("operator_integer_divide", PieceOperatorIntegerDivide.class);
        add("operator_inverse", PieceOperatorInverse.class);
        add("operator_log", PieceOperatorLog.class);
        add("operator_max", PieceOperatorMax.class);
        add("operator_min", PieceOperatorMin.class);
        add("operator_modulus", PieceOperatorModulus.class);
        add("operator_multiply", PieceOperatorMultiply.class);
        add("operator_power", PieceOperatorPower.class);
        add("operator_random", PieceOperatorRandom.class);
        add("operator_root", PieceOperatorRoot.class);
        add("operator_round", PieceOperatorRound.class);
        add("operator_extract_sign", PieceOperatorSignum.class);
        add("operator_square", PieceOperatorSquare.class);
        add("operator_square_root", PieceOperatorSquareRoot.class);
        add("operator_subtract", PieceOperatorSubtract.class);
        add("operator_sum", PieceOperatorSum.class);
        add("operator_acos", PieceOperatorAcos.class);
        add("operator_asin", PieceOperatorAsin.class);
        add("operator_cos", PieceOperatorCos.class);
        add("operator_sin", PieceOperatorSin.class);
        add("operator_planar_normal_vector", PieceOperatorPlanarNormalVector.class);
        add("operator_vector_absolute", PieceOperatorVectorAbsolute.class);
        add("operator_vector_construct", PieceOperatorVectorConstruct.class);
        add("operator_vector_cross_product", PieceOperatorVectorCrossProduct.class);
        add("operator_vector_divide", PieceOperatorVectorDivide.class);
        add("operator_vector_dot_product", PieceOperatorVectorDotProduct.class);
        add("operator_vector_extract_x", PieceOperatorVectorExtractX.class);
        add("operator_vector_extract_y", PieceOperatorVectorExtractY.class);
        add("operator_vector_extract_z", PieceOperatorVectorExtractZ.class);
        add("operator_vector_magnitude", PieceOperatorVectorMagnitude.class);
        // The piecewise keys map to PieceOperatorVectorMaximum and PieceOperatorVectorMinimum, and
        // operator_vector_extract_sign below maps to PieceOperatorVectorSignum. Search by key
        // rather than by class name when tracing a piece.
        add("operator_vector_piecewise_maximum", PieceOperatorVectorMaximum.class);
        add("operator_vector_piecewise_minimum", PieceOperatorVectorMinimum.class);
        add("operator_vector_multiply", PieceOperatorVectorMultiply.class);
        add("operator_vector_negate", PieceOperatorVectorNegate.class);
        add("operator_vector_normalize", PieceOperatorVectorNormalize.class);
        add("operator_vector_project", PieceOperatorVectorProject.class);
        add("operator_vector_rotate", PieceOperatorVectorRotate.class);
        add("operator_vector_extract_sign", PieceOperatorVectorSignum.class);
        add("operator_vector_subtract", PieceOperatorVectorSubtract.class);
        add("operator_vector_sum", PieceOperatorVectorSum.class);
    }

    /**
     * Sole writer used by the static block. It is a plain put, so it neither rejects null classes
     * nor warns on duplicate keys.
     */
    private static void add(String key, Class<? extends SpellPiece> type) {
        TYPES.put(key, type);
    }

    /**
     * Returns a new piece bound to spell for a registered key, or null when the key is absent; a
     * null key is also answered with null, since LinkedHashMap accepts null lookups. For example,
     * create("operator_sum", spell) resolves PieceOperatorSum and invokes its constructor with
     * spell. A fresh instance is made on every call, and nothing is cached.
     */
    public static SpellPiece create(String key, Spell spell) {
        // A key that outside code has mapped to null is treated the same as an absent key.
        Class<? extends SpellPiece> type = TYPES.get(key);
        // An unknown key is reported by a null return rather than an exception, so callers must
        // check the result before using it.
        if (type == null) return null;
        // getConstructor only finds a public constructor whose single parameter is Spell. A
        // missing one, an abstract class, or an exception thrown inside the constructor all arrive
        // as ReflectiveOperationException subtypes. They are rethrown unchecked as
        // IllegalStateException, with the key as message and the original failure as cause.
        try { return type.getConstructor(Spell.class).newInstance(spell); } catch (ReflectiveOperationException e) { throw new IllegalStateException(key, e); }
    }
}
