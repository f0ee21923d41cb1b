// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A block particle effect: its type and the block state it shows. */
public class class_2388 implements net.minecraft.class_2394 {
    private final class_2396<class_2388> type;
    private final class_2680 state;
    public class_2388(net.minecraft.class_2396<net.minecraft.class_2388> a0, net.minecraft.class_2680 a1) { type = a0; state = a1; }
    public net.minecraft.class_2680 method_10278() { return state; }
    public net.minecraft.class_2396<?> method_10295() { return type; }
}
