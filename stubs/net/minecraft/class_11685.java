// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11685 {
    public class_11685() {}
    public void method_73005(net.minecraft.class_4587.class_4665 a0, net.minecraft.class_4597 a1, net.minecraft.class_10017 a2, org.joml.Quaternionf a3, net.minecraft.class_11697 a4) {}
}
