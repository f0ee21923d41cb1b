// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9779 {
    public class_9779() {}
    /**
     * Always 0 in this stub; the game gives how far the current tick has progressed.
     */
    public float method_60637(boolean a0) { return 0.0F; }
}
