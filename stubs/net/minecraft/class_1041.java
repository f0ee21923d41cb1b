// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1041 {
    public class_1041() {}
    public int method_4489() { return 0; }
    public int method_4495() { return 0; }
    public int method_4506() { return 0; }
    public long method_4490() { return 0; }
    public int method_4486() { return 0; }
    public int method_4502() { return 0; }
}
