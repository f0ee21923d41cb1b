// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_7771 {
    public class_7771() {}
    public class_7771(int a0, int a1) {}
}
