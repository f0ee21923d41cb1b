// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Tracks a world's terrain loading: whether any progress is known yet, and how far (0 to 1). */
public class class_11653 {
    private float progress = -1;
    public class_11653() {}
    /** The loader reports how far it got. */
    public void report(float progress) { this.progress = progress; }
    public boolean method_72906() { return progress >= 0; }
    public float method_72905() { return Math.max(0, progress); }
}
