// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A block: its id's path, whether it is a full solid cube, and its one default state. */
public class class_2248 {
    final String path;
    final boolean solid;
    private final class_2680 state;
    public class_2248() { this("air", false); }
    class_2248(String path, boolean solid) { this.path = path; this.solid = solid; this.state = new class_2680(this); }
    public net.minecraft.class_2680 method_9564() { return state; }
    @Override public String toString() { return "Block{minecraft:" + path + "}"; }
}
