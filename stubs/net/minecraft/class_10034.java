// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10034 extends net.minecraft.class_10426 {
    public class_10034() {}
    public double field_53328;
    public boolean field_53411;
    public java.lang.Object field_53325;
    public java.lang.Object field_53326;
    public java.lang.Object field_53327;
}
