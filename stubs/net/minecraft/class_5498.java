// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5498 {
    public class_5498() {}
    public static java.lang.Object field_26664;
    public boolean method_31034() { return false; }
    public static java.lang.Object field_26665;
}
