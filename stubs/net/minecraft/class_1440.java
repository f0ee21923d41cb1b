// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1440 extends net.minecraft.class_1429 {
    public class_1440() {}
    /**
     * Gene setters do nothing here; the game's store the genes.
     */
    public void method_6529(net.minecraft.class_1440.class_1443 a0) {}
    public void method_6547(net.minecraft.class_1440.class_1443 a0) {}
    /** The variants, in the order the pet catalog lists them. */
    public static enum class_1443 {
        NORMAL, LAZY, WORRIED, PLAYFUL, BROWN, WEAK, AGGRESSIVE;
    }
}
