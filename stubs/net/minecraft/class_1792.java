// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An item; the stand-in's items carry the path of their id, which names their stacks, the uses a stack of them takes (0: none) and their stacks' first components. */
public class class_1792 implements net.minecraft.class_1935 {
    final String path;
    final int maxDamage;
    /** The ticks a use of the item takes (eating: 32; 0: it can't be used). */
    int useTime;
    class_1792 uses(int ticks) { useTime = ticks; return this; }
    /** The components each new stack of the item starts with. */
    final java.util.Map<class_9331<?>, Object> components = new java.util.HashMap<>();
    public class_1792() { this("air"); }
    class_1792(String path) { this(path, 0); }
    class_1792(String path, int maxDamage) { this.path = path; this.maxDamage = maxDamage; }
    <T> class_1792 with(class_9331<T> type, T value) { components.put(type, value); return this; }
    @Override public String toString() { return "minecraft:" + path; }
}
