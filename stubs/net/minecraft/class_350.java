// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_350 {
    public class_350() {}
    public void method_57713(net.minecraft.class_332 a0) {}
    public void method_57715(net.minecraft.class_332 a0) {}
}
