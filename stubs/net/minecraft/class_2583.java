// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2583 {
    public class_2583() {}
    public static net.minecraft.class_2583 field_24360;
    public net.minecraft.class_2583 method_27704(java.lang.Object a0) { return null; }
    public java.lang.Object method_27708() { return null; }
}
