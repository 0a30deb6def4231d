/*
 * Converts between the game's entity positions, Vec3 values and ForgeDirection offsets and the
 * mod's own Vector3 and BlockPos types. The class has no state, and its private constructor blocks
 * instances.
 */
package psi.backport.forge;

import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraftforge.common.util.ForgeDirection;

import psi.backport.math.BlockPos;
import psi.backport.math.Vector3;

public final class ForgeVectors {
	private ForgeVectors() {
	}

	public static Vector3 fromEntity(Entity entity) {
		return new Vector3(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
	}

	public static Vector3 fromVec3(Vec3 vector) {
		return new Vector3(vector.field_72450_a, vector.field_72448_b, vector.field_72449_c);
	}

	public static Vector3 fromDirection(ForgeDirection direction) {
		return new Vector3(direction.offsetX, direction.offsetY, direction.offsetZ);
	}

	public static Vec3 toVec3(Vector3 vector) {
		return Vec3.func_72443_a(vector.x, vector.y, vector.z);
	}

	/**
	 * Each axis goes through MathHelper.func_76128_c on its own before the block position is
	 * built.
	 */
	public static BlockPos toBlockPos(Vector3 vector) {
		return new BlockPos(MathHelper.func_76128_c(vector.x), MathHelper.func_76128_c(vector.y), MathHelper.func_76128_c(vector.z));
	}
}
