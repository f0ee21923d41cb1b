// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3887<T, U> {
    public class_3887() {}
    public class_3887(net.minecraft.class_3883<net.minecraft.class_10055,net.minecraft.class_591> a0) {}
    public java.lang.Object method_17165() { return null; }
}
