// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1291 {
    public class_1291() {}
    public net.minecraft.class_2561 method_5560() { return null; }
}
