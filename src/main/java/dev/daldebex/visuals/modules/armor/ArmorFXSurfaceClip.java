/*
 * Clips one quad against the six planes of an axis-aligned box and passes every piece that falls
 * outside the box to a sink, leaving the part inside. Each vertex is 5 floats. The first three are
 * position, and all five are interpolated at crossings. The instance reuses its buffers, so the
 * sink must use the array before returning.
 */
package dev.daldebex.visuals.modules.armor;

final class ArmorFXSurfaceClip {
    interface Sink { void polygon(float[] vertices, int vertexCount); }

    final float[] input = new float[80];
    private final float[] bufferA = new float[80], bufferB = new float[80], outside = new float[80];

    // Clips the quad in input (4 vertices of 5 floats) against the box planes; each piece cut off outside the box goes to the sink.
    void subtract(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, Sink sink) {
        System.arraycopy(input, 0, bufferA, 0, 20);
        float[] current = bufferA, next = bufferB;
        int vertices = 4;
        // Stops once fewer than 3 vertices remain inside, because nothing is left to cut.
        for (int plane = 0; plane < 6 && vertices >= 3; plane++) {
            int axis = plane / 2;
            float bound = switch (plane) {
                case 0 -> minX; case 1 -> maxX; case 2 -> minY; case 3 -> maxY; case 4 -> minZ; default -> maxZ;
            };
            int inside = 0, removed = 0;
            for (int i = 0; i < vertices; i++) {
                int from = i * 5, to = ((i + 1) % vertices) * 5;
                // Flipping the sign for max planes makes a value of 0 or more mean inside for both
                // sides.
                float first = (current[from + axis] - bound) * (plane % 2 == 0 ? 1 : -1);
                float second = (current[to + axis] - bound) * (plane % 2 == 0 ? 1 : -1);
                boolean firstInside = first >= 0;
                if (firstInside) System.arraycopy(current, from, next, inside++ * 5, 5);
                else System.arraycopy(current, from, outside, removed++ * 5, 5);
                if (firstInside != second >= 0) {
                    // For first = 2 and second = -2, t = 0.5, and the midpoint is added to both
                    // the inside and the outside lists.
                    float t = first / (first - second);
                    for (int k = 0; k < 5; k++) {
                        float value = current[from + k] + t * (current[to + k] - current[from + k]);
                        next[inside * 5 + k] = value;
                        outside[removed * 5 + k] = value;
                    }
                    inside++;
                    removed++;
                }
            }
            // The outside list is emitted only when it forms a polygon; the inside list goes on to
            // the next plane.
            if (removed >= 3) sink.polygon(outside, removed);
            vertices = inside;
            float[] swap = current; current = next; next = swap;
        }
    }
}
