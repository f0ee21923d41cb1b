// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The screen shown while a world's terrain loads: its load tracker and when its narration last ran. */
public class class_3928 extends net.minecraft.class_437 {
    public class_3928(net.minecraft.class_11653 tracker) { field_61631 = tracker; field_19101 = class_156.method_658(); }
    public long field_19101;
    public net.minecraft.class_11653 field_61631;
    /**
     * Only the background is drawn; the game's screen also draws the loading progress.
     */
    @Override public void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) { method_25420(a0, a1, a2, a3); }
    @Override public void method_25420(net.minecraft.class_332 a0, int a1, int a2, float a3) {}
    @Override public boolean method_25422() { return false; }
}
