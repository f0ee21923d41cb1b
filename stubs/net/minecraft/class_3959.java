// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A ray from start to end, with which block shapes and fluids stop it. */
public class class_3959 {
    final class_243 start;
    final class_243 end;
    final class_3960 shapeType;
    final class_242 fluidHandling;
    final class_1297 entity;
    public class_3959(net.minecraft.class_243 a0, net.minecraft.class_243 a1, net.minecraft.class_3959.class_3960 a2, net.minecraft.class_3959.class_242 a3, net.minecraft.class_1297 a4) {
        start = a0; end = a1; shapeType = a2; fluidHandling = a3; entity = a4;
    }
    /** Fluid handling: NONE, ANY. */
    public static enum class_242 {
        /**
         * Only NONE and ANY exist here; the game also has source-only and water-only fluid
         * handling.
         */
        field_1348, field_1347;
    }
    /** Shape type: COLLIDER, VISUAL, OUTLINE (stand-in blocks are full cubes or empty for all three). */
    public static enum class_3960 {
        field_17558, field_23142, field_17559;
    }
}
