// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1747 extends net.minecraft.class_1792 {
    public class_1747() {}
    public net.minecraft.class_2248 method_7711() { return null; }
}
