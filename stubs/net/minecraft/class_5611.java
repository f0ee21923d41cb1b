// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5611 {
    public class_5611() {}
    public static float method_76641(long a0) { return 0.0F; }
    public static float method_76642(long a0) { return 0.0F; }
}
