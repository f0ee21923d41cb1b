// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_7285 {
    public class_7285() {}
    public float field_60582;
    public float field_60584;
    public float field_60099;
    public float field_60100;
}
