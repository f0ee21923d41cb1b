// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1657 extends net.minecraft.class_1309 {
    public class_1657() { type("Player", 0.6F, 1.8F, 1.62F); }
    public com.mojang.authlib.GameProfile method_7334() { return null; }
    public net.minecraft.class_1656 method_31549() { return null; }
}
