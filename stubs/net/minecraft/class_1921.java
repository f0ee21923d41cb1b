// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1921 {
    public class_1921() {}
    public net.minecraft.class_12247 field_64013;
    public static net.minecraft.class_1921 method_75940(java.lang.String a0, net.minecraft.class_12247 a1) { return null; }
}
