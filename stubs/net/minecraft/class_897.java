// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_897<T, U> {
    public class_897() {}
    public class_897(net.minecraft.class_5617.class_5618 a0) {}
    public float method_55831(net.minecraft.class_10017 a0) { return 0.0F; }
    public void method_62354(net.minecraft.class_1297 a0, net.minecraft.class_10017 a1, float a2) {}
    public void method_3936(net.minecraft.class_10039 a0, net.minecraft.class_4587 a1, net.minecraft.class_11659 a2, net.minecraft.class_12075 a3) {}
}
