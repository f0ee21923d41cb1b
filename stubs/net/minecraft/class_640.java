// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_640 {
    public class_640() {}
    public java.lang.Object method_2959() { return null; }
    public com.mojang.authlib.GameProfile method_2966() { return null; }
}
