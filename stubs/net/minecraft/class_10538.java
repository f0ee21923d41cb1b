// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10538 {
    public class_10538() {}
    public java.util.concurrent.CompletableFuture<net.minecraft.class_12079.class_12081> method_65860(net.minecraft.class_12079.class_12081 a0, net.minecraft.class_1011 a1) { return null; }
}
