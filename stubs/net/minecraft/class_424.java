// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A screen that only shows its title, such as "Saving world" while a world closes. */
public class class_424 extends net.minecraft.class_437 {
    public class_424(net.minecraft.class_2561 title) { super(title); }
    /**
     * Only the background is drawn; the game's screen also shows the title text.
     */
    @Override public void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) { method_25420(a0, a1, a2, a3); }
    @Override public boolean method_25422() { return false; }
}
