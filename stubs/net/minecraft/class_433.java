// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_433 extends net.minecraft.class_437 {
    public class_433() {}
    public boolean method_53558() { return false; }
}
