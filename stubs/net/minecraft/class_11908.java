// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A key input: GLFW key code and modifiers. */
public record class_11908(int comp_4795, int comp_4797) implements class_11907 {
    public class_11908() { this(-1, 0); }
}
