// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_639 {
    public class_639() {}
    public static net.minecraft.class_639 method_2950(java.lang.String a0) { return null; }
    public java.lang.String method_2952() { return null; }
    public int method_2954() { return 0; }
}
