// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_733 {
    public class_733() {}
    public net.minecraft.class_2394 field_3893;
}
