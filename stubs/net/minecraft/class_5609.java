// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5609 {
    public class_5609() {}
    public net.minecraft.class_5610 method_32111() { return null; }
}
