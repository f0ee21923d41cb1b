// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A tag: the entries (blocks, items, fluids) whose id path it names. */
public class class_6862<T> {
    private final java.util.function.Predicate<String> members;
    /** A tag with no entries. */
    public class_6862() { this(path -> false); }
    class_6862(java.util.function.Predicate<String> members) { this.members = members; }
    boolean contains(String path) { return members.test(path); }
}
