// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4722 {
    public class_4722() {}
    public net.minecraft.class_1921 method_24074() { return null; }
}
