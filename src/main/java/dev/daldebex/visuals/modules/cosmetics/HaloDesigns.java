/*
 * Every style is a torus swept in 48 segments around and 6 sides across. Each style changes which
 * segments are kept and where the vertices land. Every quad goes to the caller's Quad with its
 * ring position and a shade.
 */
package dev.daldebex.visuals.modules.cosmetics;

// Builds halo rings procedurally as quads around the head.
public final class HaloDesigns {
    /**
     * draw compares these names exactly, and an unknown name renders as one plain ring that
     * rotates.
     */
    public static final String[] STYLES = {"Classic", "Double Ring", "Crescent", "Segmented", "Crown", "Orbital"};

    @FunctionalInterface
    public interface Quad {
        void add(Point a, Point b, Point c, Point d, double position, double brightness);
    }

    public record Point(double x, double y, double z) {}

    /**
     * Each loop gives up to 288 quads. Double Ring and Orbital draw two loops, Segmented skips i =
     * 5, 11, ..., 47 and keeps 240, and Crescent keeps only i = 0 to 37.
     */
    public static void draw(String style, double radius, double tube, double time, Quad quad) {
        int loops = style.equals("Double Ring") || style.equals("Orbital") ? 2 : 1;
        for (int loop = 0; loop < loops; loop++) for (int i = 0; i < 48; i++) {
            if (style.equals("Segmented") && i % 6 == 5 || style.equals("Crescent") && i >= 38) continue;
            for (int j = 0; j < 6; j++) {
                Point[] vertices = new Point[4];
                for (int corner = 0; corner < 4; corner++) {
                    double u = (i + (corner == 1 || corner == 2 ? 1 : 0)) / 48.0;
                    double angle = u * Math.PI * 2 + (style.equals("Classic") ? 0 : time * .45);
                    double ringAngle = (j + (corner >= 2 ? 1 : 0)) * Math.PI * 2 / 6.0;
                    double section = tube;
                    // Tapers the Crescent from .12 of the tube at both tips to the full tube in
                    // the middle; at u = 19/48 the sine argument is π/2.
                    if (style.equals("Crescent")) section *= .12 + .88 * Math.pow(Math.sin(Math.PI * u / (38 / 48.0)), .65);
                    double majorScale = style.equals("Double Ring") ? (loop == 0 ? 1 : .73) : 1;
                    double majorRadius = radius * majorScale, shapeRadius = majorRadius + section * Math.cos(ringAngle);
                    double x = Math.cos(angle) * shapeRadius, z = Math.sin(angle) * shapeRadius, y = section * Math.sin(ringAngle);
                    if (style.equals("Double Ring")) y += loop == 0 ? -.035 : .035;
                    // cos(16πu) peaks eight times around the ring, and the fourth power narrows
                    // each peak into a spike that moves y by up to 40% of radius.
                    if (style.equals("Crown")) y -= radius * .40 * Math.pow(.5 + .5 * Math.cos(u * Math.PI * 16), 4);
                    if (style.equals("Orbital")) {
                        // Tilts the two loops by opposite angles of 0.40 radians in the y-z plane,
                        // so the orbits cross.
                        double tilt = loop == 0 ? .40 : -.40;
                        double tempY = y * Math.cos(tilt) - z * Math.sin(tilt);
                        z = y * Math.sin(tilt) + z * Math.cos(tilt);
                        y = tempY;
                    }
                    vertices[corner] = new Point(x, y, z);
                }
                // Shades by tube side using the cosine of the side's middle angle: j = 0 gives
                // about .98 and j = 3 about .68.
                double brightness = .66 + .34 * (.5 + .5 * Math.cos((j + .5) * Math.PI / 3));
                quad.add(vertices[0], vertices[1], vertices[2], vertices[3], i / 48.0, brightness);
            }
        }
    }

    private HaloDesigns() {}
}
