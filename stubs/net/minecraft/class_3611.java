// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A fluid: its id's path and its one (source) state. */
public class class_3611 {
    final String path;
    private final class_3610 state;
    public class_3611() { this("empty"); }
    class_3611(String path) { this.path = path; this.state = new class_3610(this); }
    public net.minecraft.class_3610 method_15785() { return state; }
    @Override public String toString() { return "minecraft:" + path; }
}
