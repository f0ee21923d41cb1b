// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_7497 {
    public class_7497() {}
    public com.mojang.authlib.minecraft.MinecraftSessionService comp_837() { return null; }
}
