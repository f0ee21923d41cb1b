// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3959 {
    public class_3959() {}
    public class_3959(net.minecraft.class_243 a0, net.minecraft.class_243 a1, java.lang.Object a2, java.lang.Object a3, net.minecraft.class_1297 a4) {}
    public static enum class_242 {
        field_1348, field_1347;
    }
    public static enum class_3960 {
        field_17558, field_23142, field_17559;
    }
}
