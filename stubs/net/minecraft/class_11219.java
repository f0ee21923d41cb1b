// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11219 {
    public class_11219() {}
    public boolean method_72091() { return false; }
    public int method_72092() { return 0; }
    public int method_72093() { return 0; }
    public int method_72094() { return 0; }
    public int method_72095() { return 0; }
}
