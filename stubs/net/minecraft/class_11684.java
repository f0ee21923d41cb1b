// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11684 {
    public class_11684() {}
    public class_11684(net.minecraft.class_11661 a0, net.minecraft.class_776 a1, net.minecraft.class_4597.class_4598 a2, java.lang.Object a3, net.minecraft.class_4618 a4, net.minecraft.class_4597.class_4598 a5, net.minecraft.class_327 a6) {}
    public void close() {}
    public void method_73002() {}
}
