// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9909 {
    public class_9909() {}
    public net.minecraft.class_9916 method_61911(java.lang.String a0) { return null; }
}
