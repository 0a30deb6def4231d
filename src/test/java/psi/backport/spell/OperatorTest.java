/*
 * Runs operator and selector pieces through the test grid and compares the chat each cast prints.
 * Most rows go to check, which makes a fresh caster at (0.5, 64, 0.5), wires the operator at cell
 * 44 from its inputs, casts, and compares the debug output or error line; a leading ~ compares
 * numbers within 1e-9. The entity test first spawns a fixed ring of entities around that caster,
 * so selector and list results can be stated as exact lists. The host is loaded once before any
 * test.
 */
package psi.backport.spell;

import static org.junit.jupiter.api.Assertions.*;
import static psi.backport.spell.Grid.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import host.HostStart;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityEnderEye;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityMinecart;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

class OperatorTest {
    @BeforeAll
    static void load() throws Exception {
        HostStart.load();
    }

    @Test
    void numberAndTrigonometryOperators() {
        // Shared message for the division by zero rows of divide, modulus and inverse.
        String zero = "[Psi] Division by zero";
        // Rows pin the rounding rules: integer divide of -7 by 2 gives -3.0 and modulus of -7 by 3
        // gives -1.0, both truncating toward zero like Java's operators; round takes 2.5 up to
        // 3.0; log with one input is base 10 (100 gives 2.0) and a second input sets the base (8
        // in base 2 gives 3.0). Gamma of 5 is 4! = 24. Constants such as constant_pi are fed as
        // one-cell keys.
        check(HostStart.serverWorld(), r("6.0", "operator_sum", "1", "2", "3"), r("3.0", "operator_sum", "1", "2"), r("3.0", "operator_subtract", "5", "2"),
                r("24.0", "operator_multiply", "2", "3", "4"), r("3.5", "operator_divide", "7", "2"), r(zero, "operator_divide", "1", "0"),
                r("-3.0", "operator_integer_divide", "-7", "2"), r("-1.0", "operator_modulus", "-7", "3"), r(zero, "operator_modulus", "1", "0"),
                r("1024.0", "operator_power", "2", "10"), r("[Psi] Negative base needs a whole exponent", "operator_power", "-8", "0.5"),
                r("-2.0", "operator_root", "-8", "3"), r("[Psi] Even or fractional root of a negative number", "operator_root", "-4", "2"),
                r("4.0", "operator_square_root", "16"), r("[Psi] Square root of a negative number", "operator_square_root", "-1"),
                r("9.0", "operator_square", "3"), r("-8.0", "operator_cube", "-2"), r("2.5", "operator_absolute", "-2.5"),
                r("2.0", "operator_ceiling", "1.2"), r("-2.0", "operator_floor", "-1.2"), r("3.0", "operator_round", "2.5"),
                r("-1.0", "operator_extract_sign", "-3"), r("0.25", "operator_inverse", "4"), r(zero, "operator_inverse", "0"),
                r("2.0", "operator_log", "100"), r("3.0", "operator_log", "8", "2"), r("[Psi] Logarithm of a non-positive number", "operator_log", "0"),
                r("5.0", "operator_max", "1", "5", "3"), r("2.0", "operator_min", "4", "2"), r("24.0", "operator_gamma_function", "5"),
                r("~1.7724538509055159", "operator_gamma_function", "0.5"), r("[Psi] Gamma of a non-positive integer", "operator_gamma_function", "-1"),
                r("-1.0", "operator_cos", "constant_pi"), r("1.0", "operator_sin", "1.5707963267948966"), r("1.5707963267948966", "operator_asin", "1"),
                r("3.141592653589793", "operator_acos", "-1"), r("[Psi] Arccosine needs a number from -1 to 1", "operator_acos", "2"),
                r("[Psi] Arcsine needs a number from -1 to 1", "operator_asin", "-2"), r("6.283185307179586", "operator_max", "constant_tau", "constant_e"),
                r("2.718281828459045", "operator_min", "constant_tau", "constant_e"), r("[Psi] Maximum must be positive", "operator_random", "0"));
        // A random result can't be fixed, so it is only checked to fall in [0, 2) for a maximum of
        // 2.
        String random = eval(player(HostStart.serverWorld()), "operator_random", "2");
        assertTrue(Double.parseDouble(random) >= 0 && Double.parseDouble(random) < 2, random);
    }

    @Test
    void vectorOperators() {
        // The @ inputs are saved in the CAD before the cast. Worked example: (1, -2, 2) and (3, 0,
        // 4) have dot 3 + 0 + 8 = 11 and cross (-8, 2, 6); projecting the first on the second
        // scales (3, 0, 4) by 11 / 25 = 0.44, giving (1.32, 0.0, 1.76). Construct with two inputs
        // leaves z at 0.0, the planar normal's dot with (1, -2, 2) is zero, and rotation by pi is
        // compared loosely.
        check(HostStart.serverWorld(), r("(1.0, 2.0, 3.0)", "operator_vector_construct", "1", "2", "3"), r("(0.0, 7.0, 0.0)", "operator_vector_construct", "0", "7"),
                r("(4.0, -2.0, 6.0)", "operator_vector_sum", "@1,-2,2", "@3,0,4"), r("(-2.0, -2.0, -2.0)", "operator_vector_subtract", "@1,-2,2", "@3,0,4"),
                r("(2.0, -4.0, 4.0)", "operator_vector_multiply", "@1,-2,2", "2"), r("(0.5, -1.0, 1.0)", "operator_vector_divide", "@1,-2,2", "2"),
                r("[Psi] Division by zero", "operator_vector_divide", "@1,-2,2", "0"), r("11.0", "operator_vector_dot_product", "@1,-2,2", "@3,0,4"),
                r("(-8.0, 2.0, 6.0)", "operator_vector_cross_product", "@1,-2,2", "@3,0,4"), r("3.0", "operator_vector_magnitude", "@1,-2,2"),
                r("(0.6000000000000001, 0.0, 0.8)", "operator_vector_normalize", "@3,0,4"), r("(-1.0, 2.0, -2.0)", "operator_vector_negate", "@1,-2,2"),
                r("(1.0, 2.0, 2.0)", "operator_vector_absolute", "@1,-2,2"), r("1.0", "operator_vector_extract_x", "@1,-2,2"), r("-2.0", "operator_vector_extract_y", "@1,-2,2"),
                r("2.0", "operator_vector_extract_z", "@1,-2,2"), r("(3.0, 0.0, 4.0)", "operator_vector_piecewise_maximum", "@1,-2,2", "@3,0,4"),
                r("(1.0, -2.0, 2.0)", "operator_vector_piecewise_minimum", "@1,-2,2", "@3,0,4"), r("(1.0, -1.0, 1.0)", "operator_vector_extract_sign", "@1,-2,2"),
                r("(1.32, 0.0, 1.76)", "operator_vector_project", "@1,-2,2", "@3,0,4"),
                r("(-0.8944271909999159, 0.0, 0.4472135954999579)", "operator_planar_normal_vector", "@1,-2,2"),
                r("~(-3.0, 0.0, 4.0)", "operator_vector_rotate", "@3,0,4", "@0,0,1", "constant_pi"),
                r("(0.5, 64.0, 0.5)", "operator_entity_position", "selector_caster"),
                r("(0.0, 0.0, 1.0)", "operator_entity_axial_look", "selector_caster"));
    }

    /**
     * A living entity with the monster marker; the nearby-enemies selector is expected to return
     * just this one.
     */
    static class Mob extends EntityLivingBase implements IMob {
        Mob(World world) {
            super(world);
        }
    }

    /**
     * Places an entity at the caster's height of 64 at the given x and z and adds it to the world,
     * so its distance from the caster at (0.5, 0.5) is planar.
     */
    private static <T extends Entity> T at(World world, T entity, double x, double z) {
        entity.func_70107_b(x, 64, z);
        world.func_72838_d(entity);
        return entity;
    }

    /**
     * Formats entities as the expected text of a list result, in the order given.
     */
    private static String s(Entity... entities) {
        return Arrays.asList(entities).toString();
    }

    @Test
    void nearbySelectorsAndListAndEntityOperators() {
        World world = HostStart.serverWorld();
        // Distances from the caster: p1 2, p2 3, pig 6, mob 3, cobble 3, dirt about 3.16, cart and
        // eye about 4.24, falling block 5; only p1 lies within 2, which the first check row relies
        // on.
        EntityPlayerMP p1 = at(world, new EntityPlayerMP(world), 2.5, 0.5), p2 = at(world, new EntityPlayerMP(world), 0.5, 3.5);
        EntityPig pig = at(world, new EntityPig(world), 6.5, 0.5);
        pig.saddled = true;
        Mob mob = at(world, new Mob(world), -2.5, 0.5);
        // Health 7 is what the entity health row reads back.
        mob.func_70606_j(7);
        EntityItem cobble = at(world, new EntityItem(world, 0, 0, 0, new ItemStack(Blocks.field_150347_e)), 0.5, -2.5);
        EntityItem dirt = at(world, new EntityItem(world, 0, 0, 0, new ItemStack(Blocks.field_150346_d)), 1.5, -2.5);
        EntityMinecart cart = at(world, new EntityMinecart(world), -2.5, -2.5);
        EntityFallingBlock falling = at(world, new EntityFallingBlock(world, 0, 0, 0, Blocks.field_150354_m, 0), -3.5, 3.5);
        EntityEnderEye eye = at(world, new EntityEnderEye(world), 3.5, 3.5);

        String[] kinds = {"players", "living", "enemies", "animals", "items", "smeltables", "vehicles", "falling_blocks", "projectiles", "glowing"};
        List<String> cells = new ArrayList<String>();
        for (int i = 0; i < kinds.length; i++) {
            // Selector i goes to column 2 * (i % 4), row i / 4, with a debug just right of it
            // reading leftward; e.g. i = 5 (smeltables) puts the selector at 21 and its debug at
            // 31.
            cells.add("" + 2 * (i % 4) + i / 4 + " selector_nearby_" + kinds[i]);
            cells.add("" + (2 * (i % 4) + 1) + i / 4 + " trick_debug target:L");
        }
        EntityPlayerMP caster = cast(world, cells.toArray(new String[0]));
        assertEquals(Arrays.asList(s(p1, p2), s(p1, p2, pig, mob), s(mob), s(pig), s(cobble, dirt), s(cobble), s(pig, cart), s(falling), s(eye), s(eye)), chat(caster));
        // Removes the caster from the world, as check does after each row, so later casters don't
        // find it among nearby players.
        world.func_72900_e(caster);

        // Living is [p1, p2, pig, mob], so index 2.7 yields the pig (the fraction is dropped) and
        // 4 is past the end. The random entity of a one-element list is that element, making the
        // remove and health rows exact. Height expects the float 1.8 widened to double. The pig is
        // nearest (8, 64, 0), and the line from the caster toward it passes closest to p1.
        check(world, r(s(p1), "selector_nearby_living", "operator_entity_position>", "2"), r("2.0", "operator_list_size", "selector_nearby_players"),
                r("" + pig, "operator_list_index", "selector_nearby_living", "2.7"), r("[Psi] List index out of bounds", "operator_list_index", "selector_nearby_living", "4"),
                r(s(pig, p1, p2), "operator_list_union", "selector_nearby_animals", "selector_nearby_players"),
                r(s(p1, p2), "operator_list_intersection", "selector_nearby_living", "selector_nearby_players"),
                r(s(pig, mob), "operator_list_exclusion", "selector_nearby_living", "selector_nearby_players"),
                r("[" + pig + ", @me]", "operator_list_add", "selector_caster", "selector_nearby_animals"),
                r(s(p1, p2, mob), "operator_list_remove", "operator_random_entity>selector_nearby_animals", "selector_nearby_living"),
                r("7.0", "operator_entity_health", "operator_random_entity>selector_nearby_enemies"), r("" + (double) 1.8F, "operator_entity_height", "selector_caster"),
                r("" + pig, "operator_closest_to_point", "@8,64,0", "selector_nearby_living"),
                r("" + p1, "operator_closest_to_line", "operator_entity_position>", "@8,64,0", "selector_nearby_players"));
    }
}
