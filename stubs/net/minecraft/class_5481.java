// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5481 {
    public class_5481() {}
    public java.lang.Object accept(java.lang.Object a0) { return null; }
}
