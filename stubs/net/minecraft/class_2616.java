// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2616 {
    public class_2616() {}
    public int method_11267() { return 0; }
    public int method_11269() { return 0; }
}
