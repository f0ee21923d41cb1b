package dev.daldebex.visuals.modules.combat;

/** Silhouettes for the pixel-filled indicator styles, sampled in a 14 x 20 unit box. */
public final class AttackIndicatorShape {
    private AttackIndicatorShape() {
    }

    public static boolean filled(String style, int localX, int localY) {
        // Samples the centre of the integer cell (localX, localY).
        return contains(style, localX + .5, localY + .5);
    }

    public static boolean contains(String style, double localX, double localY) {
        if (style.equals("Sword")) { // triangular point, blade, crossguard, grip, pommel
            // The point widens by one unit per row on either side of x = 6. The bands below it are
            // the blade, guard, grip and pommel.
            return localY < 3 ? Math.abs(localX - 6) <= localY : localY < 13 ? (localX >= 4 && localX <= 8)
                    : localY < 15 ? (localX >= 1 && localX <= 11) : localY < 19 ? (localX >= 5 && localX <= 7) : (localX >= 4 && localX <= 8);
        }
        // lightning bolt polygon, tested by even-odd ray casting
        int[] vx = {8, 1, 6, 4, 13, 8}, vy = {0, 11, 11, 20, 8, 8};
        boolean inside = false;
        // Only edges that cross the horizontal line at localY reach the division, so vy[j] - vy[i]
        // is never zero there.
        for (int i = 0, j = vx.length - 1; i < vx.length; j = i++) if (((vy[i] > localY) != (vy[j] > localY)) && localX < (vx[j] - vx[i]) * (localY - vy[i]) / (vy[j] - vy[i]) + vx[i]) inside = !inside;
        return inside;
    }
}
