// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2680 extends net.minecraft.class_2688<net.minecraft.class_2248,net.minecraft.class_2680> {
    public class_2680() {}
    public net.minecraft.class_2498 method_26231() { return null; }
    public boolean method_26206(net.minecraft.class_1920 a0, java.lang.Object a1, java.lang.Object a2) { return false; }
    public net.minecraft.class_243 method_26226(net.minecraft.class_2338 a0) { return null; }
    public boolean method_26216() { return false; }
    public boolean method_26215() { return false; }
    public boolean method_26234(net.minecraft.class_638 a0, net.minecraft.class_2338 a1) { return false; }
    public net.minecraft.class_2248 method_26204() { return null; }
    public net.minecraft.class_3610 method_26227() { return null; }
    public net.minecraft.class_3620 method_26205(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1) { return null; }
    public long method_26190(net.minecraft.class_2338 a0) { return 0; }
    public boolean method_27852(net.minecraft.class_2248 a0) { return false; }
    public net.minecraft.class_265 method_26194(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1, net.minecraft.class_3726 a2) { return null; }
    public net.minecraft.class_265 method_26172(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1, net.minecraft.class_3726 a2) { return null; }
    public net.minecraft.class_265 method_26220(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1) { return null; }
    public boolean method_26164(net.minecraft.class_6862<net.minecraft.class_2248> a0) { return false; }
}
