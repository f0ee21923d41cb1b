// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A frame's batch of particle quads: drawing draws nothing, the batch keeps each quad handed to it. */
public class class_11944 {
    public class_11944() {}
    /** Stand-in helper (not the game's name): the quads added this frame, for tests. */
    public final java.util.List<Quad> quads = new java.util.ArrayList<>();
    /** A camera-facing quad: its sprite, centre relative to the camera, half-size, colour (ARGB) and packed light. */
    public record Quad(class_1058 sprite, float x, float y, float z, float size, int color, int light) {}
}
