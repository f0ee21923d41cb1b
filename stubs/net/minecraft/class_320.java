// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_320 {
    public class_320() {}
    public java.lang.String method_1676() { return null; }
    public java.util.UUID method_44717() { return null; }
}
