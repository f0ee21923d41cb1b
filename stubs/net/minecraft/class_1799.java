// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1799 {
    public class_1799() {}
    public class_1799(java.lang.Object a0) {}
    public boolean method_7960() { return false; }
    public java.lang.Object method_7909() { return null; }
    public net.minecraft.class_2960 method_58694(java.lang.Object a0) { return null; }
    public static net.minecraft.class_1799 field_8037;
    public net.minecraft.class_2561 method_7964() { return null; }
    public boolean method_7963() { return false; }
    public int method_7936() { return 0; }
    public double method_7919() { return 0.0D; }
    public boolean method_31574(java.lang.Object a0) { return false; }
    public int method_7947() { return 0; }
    public static boolean method_7973(java.lang.Object a0, net.minecraft.class_1799 a1) { return false; }
    public net.minecraft.class_1799 method_7972() { return null; }
    public net.minecraft.class_9280 method_58695(java.lang.Object a0, java.lang.Object a1) { return null; }
    public boolean method_57826(java.lang.Object a0) { return false; }
    public boolean method_31573(java.lang.Object a0) { return false; }
    public static boolean method_31577(net.minecraft.class_1799 a0, net.minecraft.class_1799 a1) { return false; }
    public java.lang.Object method_57379(net.minecraft.class_9331 a0, java.lang.Object a1) { return null; }
}
