/*
 * Holds a mutable 3D point of doubles whose equality allows a small tolerance on each axis, so
 * vectors that are nearly equal compare equal.
 */
package miteren;

public final class Vector3 {
    public double x;
    public double y;
    public double z;

    @Override
    public final boolean equals(final Object o) {
        // An argument that is not a Vector3, including null, returns false before the identity
        // check is reached.
        if (!(o instanceof Vector3)) return false;
        if (o == this) return true;
        final Vector3 vector3 = (Vector3)o;
        // Each axis must differ by less than 1.0E-5, so (1, 2, 3) equals (1.000009, 2, 3) but does
        // not equal (1.00001, 2, 3).
        return Math.abs(this.x - vector3.x) < 1.0E-5 && Math.abs(this.y - vector3.y) < 1.0E-5 && Math.abs(this.z - vector3.z) < 1.0E-5;
    }

    @Override
    public final int hashCode() {
        // equals has a tolerance, so only a constant hash agrees with it for every pair.
        return 0;
    }

    @Override
    public final String toString() {
        // Prints in the form "v3[ x, y, z ]", for example "v3[ 1.0, 2.0, 3.0 ]".
        return new StringBuilder("v3[ ").append(this.x).append(", ").append(this.y).append(", ").append(this.z).append(" ]").toString();
    }

    public Vector3() {
    }

    public Vector3(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    static {
        Vector3.class.desiredAssertionStatus();
        new Vector3(0.0, 1.0, 0.0);
        new Vector3(0.0, -1.0, 0.0);
        new Vector3(0.0, 0.0, 0.0);
    }
}
