// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_6880<T> {
    public class_6880() {}
    public boolean method_40220(java.lang.Object a0) { return false; }
    public java.lang.Object method_40230() { return null; }
    public net.minecraft.class_1959 comp_349() { return null; }
}
