// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A dust particle effect: its colour (0xRRGGBB) and size. */
public class class_2390 implements net.minecraft.class_2394 {
    private static final class_2396<class_2390> DUST = new class_2396<>();
    private final int color;
    private final float size;
    /**
     * The size is stored unclamped, while the game clamps it to 0.01–4.
     */
    public class_2390(int a0, float a1) { color = a0; size = a1; }
    public net.minecraft.class_2396<?> method_10295() { return DUST; }
}
