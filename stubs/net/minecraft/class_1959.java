// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A biome: here only its precipitation. */
public class class_1959 {
    /**
     * Returned for every position; Minecraft also checks the temperature there.
     */
    private final class_1963 precipitation;
    public class_1959(class_1963 precipitation) { this.precipitation = precipitation; }
    /** What falls at a0 (the stand-in's biomes are not cold enough for snow). */
    public net.minecraft.class_1959.class_1963 method_48162(net.minecraft.class_2338 a0, int a1) { return precipitation; }
    /** Precipitation: none, rain, snow. */
    public enum class_1963 {
        field_9384, field_9382, field_9383;
    }
}
