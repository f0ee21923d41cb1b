// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_309 {
    public class_309() {}
    public void method_1457(long a0, net.minecraft.class_11905 a1) {}
    public void method_1466(long a0, int a1, net.minecraft.class_11908 a2) {}
    public void method_1455(java.lang.String a0) {}
    public java.lang.String method_1460() { return null; }
}
