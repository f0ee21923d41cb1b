// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9916 {
    public class_9916() {}
    public net.minecraft.class_9925<net.minecraft.class_276> method_61933(java.lang.Object a0) { return null; }
    public void method_61929(java.lang.Object a0) {}
}
