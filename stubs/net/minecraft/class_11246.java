// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11246 {
    public class_11246() {}
    public void method_70926() {}
    public void method_70919(net.minecraft.class_11244 a0) {}
}
