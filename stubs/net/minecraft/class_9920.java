// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9920 implements net.minecraft.class_9922 {
    public class_9920() {}
}
