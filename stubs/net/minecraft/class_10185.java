// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The movement keys held in one tick. */
public record class_10185(boolean forward, boolean backward, boolean left, boolean right, boolean jump, boolean sneak, boolean sprint) {
    /** Nothing held. */
    public static final class_10185 field_54098 = new class_10185(false, false, false, false, false, false, false);
}
