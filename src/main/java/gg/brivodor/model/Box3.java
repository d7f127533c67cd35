package gg.brivodor.model;

import java.util.List;

/**
 * An axis-aligned box given by its min and max corners. A new box is empty (min above max).
 */
public class Box3 {

    public final Vector3 min = new Vector3(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
    public final Vector3 max = new Vector3(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

    /**
     * Makes this the smallest box holding every point.
     */
    public Box3 setFromPoints(List<Vector3> points) {
        min.x = min.y = min.z = Float.POSITIVE_INFINITY;
        max.x = max.y = max.z = Float.NEGATIVE_INFINITY;
        for (Vector3 p : points) {
            min.x = Math.min(min.x, p.x);
            min.y = Math.min(min.y, p.y);
            min.z = Math.min(min.z, p.z);
            max.x = Math.max(max.x, p.x);
            max.y = Math.max(max.y, p.y);
            max.z = Math.max(max.z, p.z);
        }
        return this;
    }

    /**
     * Grows the box by the scalar on every side.
     */
    public Box3 expandByScalar(float scalar) {
        min.x -= scalar;
        min.y -= scalar;
        min.z -= scalar;
        max.x += scalar;
        max.y += scalar;
        max.z += scalar;
        return this;
    }
}
