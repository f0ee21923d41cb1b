// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Damage an entity took, from the server: the entity's id and the id of the entity that caused it. */
public class class_8143 {
    private final int id, cause;
    public class_8143() { this(0, 0); }
    public class_8143(int id, int cause) { this.id = id; this.cause = cause; }
    public int comp_1267() { return id; }
    public int comp_1269() { return cause; }
}
