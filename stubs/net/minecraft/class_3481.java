// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Block tags: leaves, logs, flowers. */
public class class_3481 {
    public class_3481() {}
    /**
     * Membership is guessed from the block's path; Minecraft's tags are lists loaded from data.
     */
    public static net.minecraft.class_6862<net.minecraft.class_2248> field_15503 = new class_6862<>(path -> path.endsWith("_leaves"));
    public static net.minecraft.class_6862<net.minecraft.class_2248> field_15475 = new class_6862<>(path -> path.endsWith("_log") || path.endsWith("_wood") || path.endsWith("_stem") || path.endsWith("_hyphae"));
    public static net.minecraft.class_6862<net.minecraft.class_2248> field_20339 = new class_6862<>(path -> path.endsWith("_tulip") || java.util.Set.of("dandelion", "poppy", "allium", "cornflower").contains(path));
}
