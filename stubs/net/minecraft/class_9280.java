// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An item's custom model data: floats, flags, strings and colours, each list in order. */
public record class_9280(java.util.List<java.lang.Float> comp_3354, java.util.List<java.lang.Boolean> comp_3355, java.util.List<java.lang.String> comp_3356, java.util.List<java.lang.Integer> comp_3357) {
    public static net.minecraft.class_9280 field_55212 = new class_9280(java.util.List.of(), java.util.List.of(), java.util.List.of(), java.util.List.of());
}
