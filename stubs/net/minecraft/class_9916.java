// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9916 {
    public class_9916() {}
    public void method_61929(java.lang.Runnable a0) {}
    public <T> net.minecraft.class_9925<T> method_61933(net.minecraft.class_9925<T> a0) { return null; }
}
