// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3620 {
    public class_3620() {}
    public int field_16011;
}
