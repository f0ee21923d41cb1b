// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An item; the stand-in's items carry the path of their id, which names their stacks. */
public class class_1792 implements net.minecraft.class_1935 {
    final String path;
    public class_1792() { this("air"); }
    class_1792(String path) { this.path = path; }
    @Override public String toString() { return "minecraft:" + path; }
}
