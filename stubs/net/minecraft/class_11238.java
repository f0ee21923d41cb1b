// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11238 extends net.minecraft.class_11239<net.minecraft.class_11255> {
    public class_11238() {}
    public void method_70912(net.minecraft.class_11255 a0, net.minecraft.class_4587 a1) {}
}
