// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Where a render layer's draws go. */
public class class_12245 {
    private final String name;

    public class_12245(String name) { this.name = name; }
    /** The item-entity target. */
    public static final net.minecraft.class_12245 field_63976 = new class_12245("item_entity");
    @Override public String toString() { return name; }
}
