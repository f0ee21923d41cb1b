// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1101 {
    public class_1101() {}
    public class_1101(java.lang.Object a0, java.lang.Object a1, java.lang.Object a2) {}
    public boolean field_5446;
    public int field_5451;
    public boolean field_18936;
    public java.lang.Object field_5440;
    public double field_5442;
    public float field_5441;
    public void method_16896() {}
    public void method_24876() {}
    public double method_4781() { return 0.0D; }
}
