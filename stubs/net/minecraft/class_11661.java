// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11661 {
    public class_11661() {}
    public void method_72954() {}
}
