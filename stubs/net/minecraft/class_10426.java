// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10426 extends net.minecraft.class_10042 {
    public class_10426() {}
}
