// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A shulker box block: undyed, or of a dye colour. */
public class class_2480 extends net.minecraft.class_2248 {
    private final class_1767 color;
    public class_2480() { this(null); }
    class_2480(class_1767 color) {
        super(color == null ? "shulker_box" : color.name().toLowerCase(java.util.Locale.ROOT) + "_shulker_box", true, 0, "stone");
        this.color = color;
    }
    /** Its dye colour; null undyed. */
    public net.minecraft.class_1767 method_10528() { return color; }
}
