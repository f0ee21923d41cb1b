// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A status effect on an entity: its type and the ticks left (-1: infinite). */
public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    public class_1293(class_6880<class_1291> type, int duration) { this.type = type; this.duration = duration; }
    public boolean method_48559() { return duration == -1; }
    public net.minecraft.class_6880<net.minecraft.class_1291> method_5579() { return type; }
    public int method_5584() { return duration; }
    /** Stand-in helper (not the game's name): a tick of the effect's time runs down; false once it has run out. */
    public boolean tick() { return duration == -1 || --duration > 0; }
}
