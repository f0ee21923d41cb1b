// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5762 extends net.minecraft.class_1429 {
    public class_5762() {}
    /** The variants, in the order the pet catalog lists them. */
    public static enum class_5767 {
        PINK, BROWN, GOLD, CYAN, BLUE;
    }
}
