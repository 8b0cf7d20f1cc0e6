package com.evnonex.newpicframe;

/**
 * Class for handling two-dimensional vectors.
 *
 */
public class Vector2D {

    /**
     * Both components default to 0. add and set change this instance in place.
     */
    private float x, y;

    /**
     * Creates a new two-dimensional vector with x = 0 and y = 0.
     */
    public Vector2D() {
    }

    /**
     * Returns the absolute distance between two vectors.
     *
     * @param v1 The first vector.
     * @param v2 The second vector.
     * @return The distance between the two vectors.
     */
    public static float getDistance(Vector2D v1, Vector2D v2) {
        // Euclidean distance, e.g. (0,0) to (3,4) gives 5.
        return subtract(v1, v2).getLength();
    }

    /**
     * A zero-length vector returns (0,0) instead of dividing by zero and producing NaN.
     */
    public static Vector2D getNormalized(Vector2D v) {
        float length = v.getLength();

        return (length == 0) ? new Vector2D() : new Vector2D(v.x / length, v.y
                / length);
    }

    /**
     * Returns the signed angle between two vectors.
     *
     * @param v1 The first vector.
     * @param v2 The second vector.
     * @return The signed angle between the two vectors.
     */
    public static float getSignedAngleBetween(Vector2D v1, Vector2D v2) {
        Vector2D normV1 = Vector2D.getNormalized(v1);
        Vector2D normV2 = Vector2D.getNormalized(v2);

        // Result is in radians, measured from v1 to v2, and lies in (-2π, 2π) without wrapping.
        // For example, (1,0) to (0,1) gives π/2. Normalizing does not change atan2, and a zero
        // vector counts as angle 0.
        return (float) (Math.atan2(normV2.y, normV2.x) - Math.atan2(normV1.y,
                normV1.x));
    }

    /**
     * Adds another two-dimensional vector to this one.
     *
     * @param addend
     *            The vector to add.
     * @return The object.
     */
    public Vector2D add(Vector2D addend) {
        // Returns this, so calls can be chained.
        x += addend.getX();
        y += addend.getY();

        return this;
    }

    public Vector2D set(Vector2D v) {
        x = v.getX();
        y = v.getY();

        return this;
    }

    /**
     * Creates a new two-dimensional vector with another one's values.
     */
    public Vector2D(Vector2D v) {
        x = v.x;
        y = v.y;
    }

    /**
     * Sets the components of this vector.
     */
    public Vector2D set(float x, float y) {
        this.x = x;
        this.y = y;

        return this;
    }

    /**
     * Creates a new two-dimensional vector with predefined values.
     *
     * @param x
     *            The x-component of the vector.
     * @param y
     *            The y-component of the vector.
     */
    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Subtracts one vector from another.
     *
     * @param minuend
     *            The first vector.
     * @param subtrahend
     *            The second vector.
     * @return The resulting vector.
     */
    public static Vector2D subtract(Vector2D minuend, Vector2D subtrahend) {
        return new Vector2D(minuend.x - subtrahend.x, minuend.y - subtrahend.y);
    }

    /**
     * Calculates the length of the vector.
     *
     * @return The length of the vector.
     */
    public float getLength() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns the x-component of the vector.
     *
     * @return The x-component of the vector.
     */
    public float getX() {
        return x;
    }

    /**
     * Returns the y-component of the vector.
     *
     * @return The y-component of the vector.
     */
    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        // Four decimals, formatted with the default locale.
        return String.format("(%.4f, %.4f)", x, y);
    }
}
