// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A property of block or fluid states, by name. */
public abstract class class_2769<T> {
    private final String name;
    class_2769(String name) { this.name = name; }
    /**
     * The game's property prints its name, type and values, while this one prints only the name,
     * which the block state's lookup by name compares against.
     */
    @Override public String toString() { return name; }
}
