// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2664 {
    public class_2664() {}
    public net.minecraft.class_243 comp_2883() { return null; }
    public double comp_4594() { return 0.0D; }
    public net.minecraft.class_6012<net.minecraft.class_11749> comp_4596() { return null; }
}
