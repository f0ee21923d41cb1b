// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The frame's command queue, in submission order. */
public interface class_11659 extends net.minecraft.class_11785 {
    public static interface class_11661 {
        void render(net.minecraft.class_4587.class_4665 a0, net.minecraft.class_4588 a1);
    }
}
