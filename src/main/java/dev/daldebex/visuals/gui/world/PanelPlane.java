/*
 * Describes a rectangular panel in world space by its centre, right and up axes and its size in
 * blocks. point maps panel coordinates in 0..1, with y growing downwards, to world positions.
 * intersect solves the ray-plane distance, turns the hit point into panel coordinates and mirrors
 * x when the ray arrives from behind.
 */
package dev.daldebex.visuals.gui.world;

import net.minecraft.class_243;

/** A physical plane in world coordinates. */
public record PanelPlane(class_243 center, class_243 right, class_243 up, double width, double height) {
    /**
     * The normal is the cross product of right and up, so its side of the plane counts as the
     * front.
     */
    public class_243 normal() { return right.method_1036(up); }

    public class_243 point(double x, double y) {
        // (0.5, 0.5) is the centre, and (0, 0) is the top-left corner because y subtracts along
        // up.
        return center.method_1019(right.method_1021((x - 0.5) * width)).method_1019(up.method_1021((0.5 - y) * height));
    }

    public PanelPlane moved(class_243 point) { return new PanelPlane(point, right, up, width, height); }

    public Hit intersect(class_243 origin, class_243 direction, double maxDistance, boolean boundedOnly) {
        class_243 normal = normal();
        double facing = direction.method_1026(normal);
        // A ray almost parallel to the plane has no usable hit.
        if (Math.abs(facing) < 1.0E-6) return null;
        // Ray-plane distance along direction: the offset from origin to centre, projected on the
        // normal, divided by how much direction runs along the normal.
        double distance = center.method_1020(origin).method_1026(normal) / facing;
        // Hits closer than 0.05 or beyond maxDistance are rejected.
        if (distance < 0.05 || distance > maxDistance) return null;
        class_243 point = origin.method_1019(direction.method_1021(distance));
        class_243 local = point.method_1020(center);
        // A ray running along the normal has come from the far side.
        boolean back = facing > 0;
        double x = 0.5 + local.method_1026(right) / width;
        double y = 0.5 - local.method_1026(up) / height;
        if (boundedOnly && (x < 0 || x > 1 || y < 0 || y > 1)) return null;
        // Mirroring x on back hits keeps coordinates matching the texture, which is also drawn
        // mirrored from behind.
        return new Hit(back ? 1 - x : x, y, distance, point, back);
    }

    public record Hit(double x, double y, double distance, class_243 point, boolean back) {}
}
