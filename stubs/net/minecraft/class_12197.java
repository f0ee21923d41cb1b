// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An environment attribute: its value in a world at a time of day (ticks, with the frame's fraction). */
public class class_12197<T> {
    private final java.util.function.BiFunction<class_1937, Double, T> value;
    class_12197(java.util.function.BiFunction<class_1937, Double, T> value) { this.value = value; }
    T value(class_1937 world, double time) { return value.apply(world, time); }
}
