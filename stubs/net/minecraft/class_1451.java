// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1451 extends net.minecraft.class_1429 {
    public class_1451() {}
}
