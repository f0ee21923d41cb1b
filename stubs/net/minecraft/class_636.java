// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_636 {
    public class_636() {}
    public void method_2925() {}
    public boolean method_2923() { return false; }
    public net.minecraft.class_1934 method_2920() { return null; }
}
