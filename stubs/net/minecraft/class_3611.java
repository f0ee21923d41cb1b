// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A fluid, by its id's path; its default state is its still source. */
public class class_3611 {
    static final class_3611 EMPTY = new class_3611("empty");
    final String path;
    private final class_3610 source;
    public class_3611() { this("empty"); }
    class_3611(String path) { this.path = path; this.source = new class_3610(this, false); }
    public net.minecraft.class_3610 method_15785() { return source; }
    @Override public String toString() { return "minecraft:" + path; }
}
