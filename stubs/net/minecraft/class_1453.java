// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1453 extends net.minecraft.class_1429 {
    public class_1453() {}
    public float field_6829;
    public float field_6818;
    public float field_6827;
    public float field_6819;
    /** The variants, in the order the pet catalog lists them. */
    public static enum class_7989 {
        /**
         * The game names the first and fourth RED_BLUE and YELLOW_BLUE.
         */
        RED, BLUE, GREEN, CYAN, GRAY;
    }
}
