// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1068 {
    public class_1068() {}
    public static net.minecraft.class_8685 method_62620() { return null; }
    public static net.minecraft.class_8685 method_4648(java.util.UUID a0) { return null; }
}
