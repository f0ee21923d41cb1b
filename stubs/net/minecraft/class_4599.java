// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4599 {
    public class_4599() {}
    public net.minecraft.class_4597.class_4598 method_23000() { return null; }
}
