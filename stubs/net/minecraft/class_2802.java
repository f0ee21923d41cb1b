// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public abstract class class_2802 {
    public class_2802() {}
    /** The flat world is loaded everywhere. */
    public boolean method_12123(int a0, int a1) { return true; }
}
