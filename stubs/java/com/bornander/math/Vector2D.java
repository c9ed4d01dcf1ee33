/* Small replacement, written from PhotoCanvas's calls, of a two-finger gesture helper's vector class. */
package com.bornander.math;

public class Vector2D {
    private final float x;
    private final float y;

    public Vector2D() {
        this(0, 0);
    }

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getLength() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /** The vector from this point to the other one. */
    public Vector2D to(Vector2D other) {
        return new Vector2D(other.x - x, other.y - y);
    }

    /** The signed angle in radians that turns a onto b. */
    public static float getSignedAngleBetween(Vector2D a, Vector2D b) {
        return (float) Math.atan2(a.x * b.y - a.y * b.x, a.x * b.x + a.y * b.y);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Vector2D && ((Vector2D) other).x == x && ((Vector2D) other).y == y;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }
}
