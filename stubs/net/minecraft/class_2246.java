// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The blocks the mod and the flat stand-in world name, and those the host can set. */
public class class_2246 {
    static final net.minecraft.class_2248 AIR = new class_2248("air", false);
    public static final net.minecraft.class_2248 field_10340 = new class_2248("stone", true);
    public static final net.minecraft.class_2248 field_23152 = new class_2248("respawn_anchor", true);
    public static final net.minecraft.class_2248 field_10477 = new class_2248("snow", false);
    public static final net.minecraft.class_2248 field_10479 = new class_2248("short_grass", false);
    public static final net.minecraft.class_2248 field_10214 = new class_2248("tall_grass", false);
    public static final net.minecraft.class_2248 field_10112 = new class_2248("fern", false);
    public static final net.minecraft.class_2248 field_10313 = new class_2248("large_fern", false);
    public static final net.minecraft.class_2248 field_10382 = new class_2248("water", false);
    public static final net.minecraft.class_2248 field_10316 = new class_2248("nether_portal", false);
    static final net.minecraft.class_2248 LAVA = new class_2248("lava", false);
    static final net.minecraft.class_2248 MAGMA_BLOCK = new class_2248("magma_block", true);
    static final net.minecraft.class_2248 GLASS = new class_2248("glass", true);
    static final net.minecraft.class_2248 OAK_LEAVES = new class_2248("oak_leaves", true);
    static final net.minecraft.class_2248 DIAMOND_ORE = new class_2248("diamond_ore", true);
}
