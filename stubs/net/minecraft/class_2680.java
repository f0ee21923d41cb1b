// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A block's state; the stand-in keeps one state a block, without properties. */
public class class_2680 extends net.minecraft.class_2688<net.minecraft.class_2248,net.minecraft.class_2680> {
    private final class_2248 block;
    public class_2680() { this(class_2246.AIR); }
    class_2680(class_2248 block) { this.block = block; }
    private class_265 shape() { return block.solid ? class_265.FULL : class_265.EMPTY; }
    public net.minecraft.class_2498 method_26231() { return null; }
    public boolean method_26206(net.minecraft.class_1920 a0, net.minecraft.class_2338 a1, net.minecraft.class_2350 a2) { return block.solid; }
    public net.minecraft.class_243 method_26226(net.minecraft.class_2338 a0) { return class_243.field_1353; }
    public boolean method_26216() { return false; }
    public boolean method_26215() { return block == class_2246.AIR; }
    public boolean method_26234(net.minecraft.class_638 a0, net.minecraft.class_2338 a1) { return block.solid; }
    public net.minecraft.class_2248 method_26204() { return block; }
    public net.minecraft.class_3610 method_26227() { return new class_3610(); }
    public net.minecraft.class_3620 method_26205(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1) { return null; }
    public long method_26190(net.minecraft.class_2338 a0) { return 0; }
    public boolean method_27852(net.minecraft.class_2248 a0) { return block == a0; }
    public net.minecraft.class_265 method_26194(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1, net.minecraft.class_3726 a2) { return shape(); }
    public net.minecraft.class_265 method_26172(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1, net.minecraft.class_3726 a2) { return shape(); }
    public net.minecraft.class_265 method_26220(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1) { return shape(); }
    public boolean method_26164(net.minecraft.class_6862<net.minecraft.class_2248> a0) { return false; }
    @Override public String toString() { return "Block{minecraft:" + block.path + "}"; }
}
