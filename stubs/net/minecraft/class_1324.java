// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1324 {
    public class_1324() {}
    public void method_6192(double a0) {}
}
