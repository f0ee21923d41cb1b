// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1799 {
    public class_1799() {}
    public class_1799(java.lang.Object a0) {}
    public static net.minecraft.class_1799 field_8037;
    public net.minecraft.class_2561 method_7964() { return null; }
    public boolean method_7963() { return false; }
    public int method_7947() { return 0; }
    public net.minecraft.class_1799 method_7972() { return this; }
    public boolean method_57826(java.lang.Object a0) { return false; }
    public boolean method_31573(java.lang.Object a0) { return false; }
    public static boolean method_31577(net.minecraft.class_1799 a0, net.minecraft.class_1799 a1) { return false; }
    public <T> T method_58694(net.minecraft.class_9331<T> a0) { return null; }
    public <T> T method_57379(net.minecraft.class_9331<T> a0, T a1) { return null; }
    public net.minecraft.class_1792 method_7909() { return null; }
    public boolean method_7960() { return false; }
    public int method_7919() { return 0; }
    public int method_7936() { return 0; }
    public boolean method_31574(net.minecraft.class_1792 a0) { return false; }
    public static boolean method_7973(net.minecraft.class_1799 a0, net.minecraft.class_1799 a1) { return false; }
    public <T> T method_58695(net.minecraft.class_9331<? extends T> a0, T a1) { return null; }
}
