// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9958 {
    public class_9958() {}
    public net.minecraft.class_279 method_62941(net.minecraft.class_2960 a0, java.util.Set<net.minecraft.class_2960> a1) { return null; }
}
