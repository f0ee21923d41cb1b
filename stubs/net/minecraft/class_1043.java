// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1043 extends net.minecraft.class_1044 {
    public class_1043() {}
    public class_1043(java.util.function.Supplier<java.lang.String> a0, net.minecraft.class_1011 a1) {}
    public void method_4524() {}
    public net.minecraft.class_1011 method_4525() { return null; }
}
