// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public abstract class class_1101 extends net.minecraft.class_1102 implements net.minecraft.class_1117 {
    public class_1101(class_3414 a0, class_3419 a1, net.minecraft.class_5819 a2) { super(a0.comp_3319()); }
    /** Done: the sound manager drops it. */
    boolean done;
    public void method_24876() { done = true; }
}
