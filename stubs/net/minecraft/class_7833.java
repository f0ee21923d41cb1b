// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_7833 {
    default org.joml.Quaternionf rotationDegrees(float a0) { return null; }
    net.minecraft.class_7833 field_40714 = null;
    net.minecraft.class_7833 field_40715 = null;
    net.minecraft.class_7833 field_40716 = null;
    net.minecraft.class_7833 field_40717 = null;
    net.minecraft.class_7833 field_40718 = null;
    net.minecraft.class_7833 field_40713 = null;
    default org.joml.Quaternionf rotation(float a0) { return null; }
}
