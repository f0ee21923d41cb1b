// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_8667 {
    public class_8667() {}
    public static java.lang.Object method_52742() { return null; }
    public net.minecraft.class_4185 method_52736(net.minecraft.class_8667 a0) { return null; }
    public void method_48222() {}
}
