// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The blocks the mod and the flat stand-in world name, with their map colour, sounds and properties; only stone is a full solid cube. */
public class class_2246 {
    static final net.minecraft.class_2248 AIR = new class_2248("air", false, 0x000000, "stone");
    public static final net.minecraft.class_2248 field_10340 = new class_2248("stone", true, 0x707070, "stone");
    public static final net.minecraft.class_2248 field_23152 = new class_2248("respawn_anchor", true, 0x191919, "stone").property(class_4969.field_23153, 0);
    public static final net.minecraft.class_2248 field_10477 = new class_2248("snow", false, 0xFFFFFF, "snow").property(class_2488.field_11518, 1);
    public static final net.minecraft.class_2248 field_10479 = new class_2248("short_grass", false, 0x007C00, "grass");
    public static final net.minecraft.class_2248 field_10214 = new class_2248("tall_grass", false, 0x007C00, "grass").property(class_2741.field_12533, class_2756.field_12607);
    public static final net.minecraft.class_2248 field_10112 = new class_2248("fern", false, 0x007C00, "grass");
    public static final net.minecraft.class_2248 field_10313 = new class_2248("large_fern", false, 0x007C00, "grass").property(class_2741.field_12533, class_2756.field_12607);
    public static final net.minecraft.class_2248 field_10382 = new class_2248("water", false, 0x4040FF, "stone");
    public static final net.minecraft.class_2248 field_10316 = new class_2248("nether_portal", false, 0x000000, "glass");
    static final net.minecraft.class_2248 LAVA = new class_2248("lava", false, 0xFF0000, "stone");
    static final net.minecraft.class_2248 MAGMA_BLOCK = new class_2248("magma_block", true, 0x700200, "stone");
    static final net.minecraft.class_2248 GLASS = new class_2248("glass", true, 0x000000, "glass");
    static final net.minecraft.class_2248 OAK_LEAVES = new class_2248("oak_leaves", true, 0x007C00, "grass");
    static final net.minecraft.class_2248 DIAMOND_ORE = new class_2248("diamond_ore", true, 0x707070, "stone");
    /**
     * Never solid here; in Minecraft powder snow holds up falling blocks and entities wearing
     * leather boots.
     */
    static final net.minecraft.class_2248 POWDER_SNOW = new class_2248("powder_snow", false, 0xFFFFFF, "powder_snow");
    static final net.minecraft.class_2248 ANCIENT_DEBRIS = new class_2248("ancient_debris", true, 0x191919, "ancient_debris");
}
