// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public abstract class class_1102 implements net.minecraft.class_1113 {
    /** The sound's id, as the sound manager reports it. */
    public final class_2960 field_5448;
    public class_1102() { this(class_2960.method_60655("minecraft", "empty")); }
    protected class_1102(class_2960 id) { field_5448 = id; }
    public float field_5442;
    public float field_5441;
    public boolean field_5446;
    public int field_5451;
    public boolean field_18936;
    public net.minecraft.class_1113.class_1114 field_5440;
    public float method_4781() { return field_5442; }
}
