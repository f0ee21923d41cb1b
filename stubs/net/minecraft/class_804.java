// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_804 {
    public class_804() {}
    public void method_23075(boolean a0, net.minecraft.class_4587.class_4665 a1) {}
}
