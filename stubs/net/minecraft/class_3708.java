// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3708 extends net.minecraft.class_2248 {
    public class_3708() {}
}
