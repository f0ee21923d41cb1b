// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1463 extends net.minecraft.class_1429 {
    public class_1463() {}
    /** The variants, in the order the pet catalog lists them. */
    public static enum class_7990 {
        /**
         * The game names SPLOTCHED and KILLER as WHITE_SPLOTCHED and EVIL.
         */
        BROWN, WHITE, BLACK, SPLOTCHED, GOLD, SALT, KILLER;
    }
}
