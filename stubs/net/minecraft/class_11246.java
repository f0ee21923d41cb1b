// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The GUI render state: what was drawn into it this frame (sprites and textures by id, text, fills), in order. */
public class class_11246 {
    public class_11246() {}
    public final java.util.List<java.lang.String> drawn = new java.util.ArrayList<>();
    /** The font each text drawn into it was drawn in (its first character's, as the text renderer took it). */
    public final java.util.Map<java.lang.String, net.minecraft.class_11719> fonts = new java.util.LinkedHashMap<>();
    public void method_70926() {}
    /** Adds a custom element (the mod's own shapes): kept by its kind. */
    public void method_70919(net.minecraft.class_11244 a0) { drawn.add("element " + a0.getClass().getSimpleName()); }
}
