// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An item; the stand-in's items carry the path of their id, which names their stacks, and the uses a stack of them takes (0: none). */
public class class_1792 implements net.minecraft.class_1935 {
    final String path;
    final int maxDamage;
    public class_1792() { this("air"); }
    class_1792(String path) { this(path, 0); }
    class_1792(String path, int maxDamage) { this.path = path; this.maxDamage = maxDamage; }
    @Override public String toString() { return "minecraft:" + path; }
}
