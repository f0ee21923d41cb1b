// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_2561 extends net.minecraft.class_5348 {
    default net.minecraft.class_5481 method_30937() { return null; }
    default java.util.List<net.minecraft.class_2561> method_10855() { return null; }
    default net.minecraft.class_7417 method_10851() { return null; }
    static net.minecraft.class_5250 method_43473() { return null; }
    static net.minecraft.class_5250 method_43470(java.lang.String a0) { return null; }
    static net.minecraft.class_5250 method_43471(java.lang.String a0) { return null; }
    default net.minecraft.class_2583 method_10866() { return null; }
    default java.util.Optional method_27658(net.minecraft.class_5348.class_5246 a0, net.minecraft.class_2583 a1) { return null; }
    default java.lang.String getString() { return null; }
}
