// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_239 {
    public class_239() {}
    public net.minecraft.class_239.class_240 method_17783() { return null; }
    public net.minecraft.class_243 method_17784() { return null; }
    public static enum class_240 {
        field_1333, field_1332, field_1331;
    }
}
