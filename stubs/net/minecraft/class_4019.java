// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4019 extends net.minecraft.class_1429 {
    public class_4019() {}
    /** The variants, in the order the pet catalog lists them. */
    public static enum class_4039 {
        RED, SNOW;
    }
}
