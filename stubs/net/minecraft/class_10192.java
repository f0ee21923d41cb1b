// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10192 {
    public class_10192() {}
    public net.minecraft.class_1304 comp_3174() { return null; }
    public java.util.Optional<net.minecraft.class_5321<net.minecraft.class_10394>> comp_3176() { return null; }
}
