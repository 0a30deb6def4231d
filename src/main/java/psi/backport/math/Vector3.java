package psi.backport.math;

/**
 * A mutable vector. add, sub, subtract, multiply and normalize change this vector and return it,
 * so callers copy a shared value before changing it.
 */
public class Vector3 {
    public double x, y, z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3 copy() {
        return new Vector3(x, y, z);
    }

    public Vector3 add(Vector3 v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    public Vector3 sub(Vector3 v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
        return this;
    }

    public Vector3 subtract(Vector3 v) {
        return sub(v);
    }

    public Vector3 multiply(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }

    /**
     * A zero vector stays zero.
     */
    public Vector3 normalize() {
        double length = Math.sqrt(magSquared());
        return length == 0 ? this : multiply(1 / length);
    }

    public double magSquared() {
        return x * x + y * y + z * z;
    }

    public double dotProduct(Vector3 v) {
        return x * v.x + y * v.y + z * v.z;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
