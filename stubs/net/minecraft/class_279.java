// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_279 {
    public class_279() {}
    public java.util.List<net.minecraft.class_283> field_1497;
    public void method_1258(net.minecraft.class_276 a0, net.minecraft.class_9922 a1) {}
}
