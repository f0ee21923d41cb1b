// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_12075 {
    public class_12075() {}
    public net.minecraft.class_243 field_63078;
    public org.joml.Quaternionf field_63081;
    public boolean field_63079;
}
