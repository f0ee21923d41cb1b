// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11255 {
    public class_11255() {}
    /**
     * Both return null, unlike the game's record, which returns its components.
     */
    public net.minecraft.class_2960 comp_4142() { return null; }
    public net.minecraft.class_572 comp_4141() { return null; }
}
