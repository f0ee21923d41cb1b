// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_8080 {
    public class_8080() {}
    public void method_48568(float a0, float a1, float a2) {}
}
