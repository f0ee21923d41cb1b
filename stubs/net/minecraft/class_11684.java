// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Draws the commands queued for the frame. */
public class class_11684 {
    private final class_11788 queue;
    public class_11684() { this(new class_11788()); }
    /** Draws the given queue. */
    public class_11684(class_11788 queue) { this.queue = queue; }
    /**
     * Ignores every argument, unlike the game, and draws a new empty queue of its own.
     */
    public class_11684(net.minecraft.class_11661 a0, net.minecraft.class_776 a1, net.minecraft.class_4597.class_4598 a2, java.lang.Object a3, net.minecraft.class_4618 a4, net.minecraft.class_4597.class_4598 a5, net.minecraft.class_327 a6) { this(); }
    public void close() {}
    /** Draws what is queued so far. */
    public void method_73002() { queue.flush(); }
}
