// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A rotation axis: negative and positive X, Y and Z, each turning by an angle about itself. */
public interface class_7833 {
    default org.joml.Quaternionf rotationDegrees(float a0) { return rotation((float) Math.toRadians(a0)); }
    net.minecraft.class_7833 field_40713 = a -> new org.joml.Quaternionf().rotationX(-a);
    net.minecraft.class_7833 field_40714 = a -> new org.joml.Quaternionf().rotationX(a);
    net.minecraft.class_7833 field_40715 = a -> new org.joml.Quaternionf().rotationY(-a);
    net.minecraft.class_7833 field_40716 = a -> new org.joml.Quaternionf().rotationY(a);
    net.minecraft.class_7833 field_40717 = a -> new org.joml.Quaternionf().rotationZ(-a);
    net.minecraft.class_7833 field_40718 = a -> new org.joml.Quaternionf().rotationZ(a);
    org.joml.Quaternionf rotation(float a0);
}
