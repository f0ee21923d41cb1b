// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2390 implements net.minecraft.class_2394 {
    public class_2390() {}
    public class_2390(int a0, float a1) {}
}
