// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_634 {
    public class_634() {}
    public void method_11120(net.minecraft.class_2678 a0) {}
    public void method_11124(net.minecraft.class_2664 a0) {}
    public void method_11148(net.minecraft.class_2663 a0) {}
    public void method_11160(net.minecraft.class_2616 a0) {}
    public void method_49034(net.minecraft.class_8143 a0) {}
    public net.minecraft.class_640 method_2871(java.lang.Object a0) { return null; }
}
