// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_8667 implements net.minecraft.class_8021 {
    public class_8667() {}
    public void method_48222() {}
    public <T extends net.minecraft.class_8021> T method_52736(T a0) { return null; }
    public static net.minecraft.class_8667 method_52742() { return null; }
    public net.minecraft.class_8667 method_52735(int a0) { return this; }
}
