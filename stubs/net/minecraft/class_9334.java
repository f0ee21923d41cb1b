// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The data component types the mod reads and sets, each its own key. */
public class class_9334 {
    public class_9334() {}
    private static final class Key<T> implements class_9331<T> {}
    public static net.minecraft.class_9331<net.minecraft.class_2960> field_54199 = new Key<>();
    public static net.minecraft.class_9331<net.minecraft.class_9280> field_49637 = new Key<>();
    public static net.minecraft.class_9331<net.minecraft.class_9288> field_49622 = new Key<>();
    public static net.minecraft.class_9331<java.lang.Boolean> field_49641 = new Key<>();
    /** An armour piece's trim, as the texture of its pattern (the mod never names the game's trim component). */
    public static final net.minecraft.class_9331<net.minecraft.class_2960> TRIM = new Key<>();
    public static net.minecraft.class_9331<net.minecraft.class_10192> field_54196 = new Key<>();
    public static net.minecraft.class_9331<net.minecraft.class_4019.class_4039> field_56148 = new Key<>();
    public static net.minecraft.class_9331<net.minecraft.class_1463.class_7990> field_56134 = new Key<>();
    public static net.minecraft.class_9331<net.minecraft.class_5762.class_5767> field_56140 = new Key<>();
    public static net.minecraft.class_9331<net.minecraft.class_1453.class_7989> field_56150 = new Key<>();
    public static net.minecraft.class_9331<net.minecraft.class_6880<net.minecraft.class_7375>> field_56141 = new Key<>();
    public static net.minecraft.class_9331<net.minecraft.class_6880<net.minecraft.class_9169>> field_56146 = new Key<>();
    public static net.minecraft.class_9331<net.minecraft.class_9791<java.lang.Object>> field_56595 = new Key<>();
}
