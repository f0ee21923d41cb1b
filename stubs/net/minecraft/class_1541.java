// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1541 extends net.minecraft.class_1297 {
    public class_1541() {}
}
