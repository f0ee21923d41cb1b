// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Item tags: swords, axes. */
public class class_3489 {
    public class_3489() {}
    /**
     * Matched by path suffix, not by data-loaded tag lists.
     */
    public static net.minecraft.class_6862<net.minecraft.class_1792> field_42611 = new class_6862<>(path -> path.endsWith("_sword"));
    public static net.minecraft.class_6862<net.minecraft.class_1792> field_42612 = new class_6862<>(path -> path.endsWith("_axe"));
}
