// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public abstract class class_350<T> extends net.minecraft.class_339 {
    public class_350() {}
    public void method_57713(net.minecraft.class_332 a0) {}
    public void method_57715(net.minecraft.class_332 a0) {}
    public java.util.List<T> method_25396() { return null; }
    public T method_25334() { return null; }
    public void method_20122(T a0) {}
}
