// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_329 {
    public class_329() {}
    public void method_72738() {}
}
