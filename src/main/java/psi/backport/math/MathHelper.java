package psi.backport.math;

import java.util.ArrayList;
import java.util.List;

public final class MathHelper {
    private MathHelper() {
    }

    /**
     * The blocks a ray from one point to another passes through, in order from the first, at most
     * max of them. The walk steps across the nearest block face each time.
     */
    public static List<BlockPos> getBlocksAlongRay(Vector3 from, Vector3 to, int max) {
        List<BlockPos> result = new ArrayList<BlockPos>();
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int endX = (int) Math.floor(to.x), endY = (int) Math.floor(to.y), endZ = (int) Math.floor(to.z);
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int stepX = dx > 0 ? 1 : -1, stepY = dy > 0 ? 1 : -1, stepZ = dz > 0 ? 1 : -1;
        // Ray fraction at which the next face on each axis is crossed, and the fraction one block
        // takes on that axis.
        double deltaX = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
        double deltaY = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double deltaZ = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double nextX = dx == 0 ? Double.MAX_VALUE : (stepX > 0 ? x + 1 - from.x : from.x - x) * deltaX;
        double nextY = dy == 0 ? Double.MAX_VALUE : (stepY > 0 ? y + 1 - from.y : from.y - y) * deltaY;
        double nextZ = dz == 0 ? Double.MAX_VALUE : (stepZ > 0 ? z + 1 - from.z : from.z - z) * deltaZ;
        while (result.size() < max) {
            result.add(new BlockPos(x, y, z));
            if (x == endX && y == endY && z == endZ) break;
            if (nextX <= nextY && nextX <= nextZ) {
                x += stepX;
                nextX += deltaX;
            } else if (nextY <= nextZ) {
                y += stepY;
                nextY += deltaY;
            } else {
                z += stepZ;
                nextZ += deltaZ;
            }
        }
        return result;
    }
}
