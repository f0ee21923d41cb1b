// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A two-component vector: here the movement input, x sideways (left positive) and y forward. */
public record class_241(float x, float y) {
    public static final class_241 field_1340 = new class_241(0.0F, 0.0F);
}
