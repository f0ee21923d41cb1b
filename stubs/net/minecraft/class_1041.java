// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A window of fixed size: 854 x 480 GUI pixels at scale 2, no GLFW handle. */
public class class_1041 {
    public class_1041() {}
    /**
     * Every value here is fixed; Minecraft's follow the window as it resizes and the GUI scale as
     * it changes.
     */
    public int method_4489() { return 1708; }
    public int method_4495() { return 2; }
    public int method_4506() { return 960; }
    public long method_4490() { return 0; }
    public int method_4486() { return 854; }
    public int method_4502() { return 480; }
}
