// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A click at GUI coordinates with its button input. */
public record class_11909(double comp_4798, double comp_4799, class_11910 comp_4800) implements class_11907 {
    public class_11909() { this(0, 0, new class_11910(0, 0)); }
    public int method_74245() { return comp_4800.comp_4801(); }
    public int comp_4797() { return comp_4800.modifiers(); }
}
