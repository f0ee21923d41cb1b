// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9334 {
    public class_9334() {}
    public static net.minecraft.class_9331<net.minecraft.class_2960> field_54199;
    public static net.minecraft.class_9331<net.minecraft.class_9280> field_49637;
    public static net.minecraft.class_9331<net.minecraft.class_9288> field_49622;
    public static net.minecraft.class_9331<java.lang.Boolean> field_49641;
    /** An armour piece's trim, as the texture of its pattern (the mod never names the game's trim component). */
    public static final net.minecraft.class_9331<net.minecraft.class_2960> TRIM = new class_9331<>() {};
    public static net.minecraft.class_9331<net.minecraft.class_10192> field_54196;
    public static net.minecraft.class_9331<net.minecraft.class_4019.class_4039> field_56148;
    public static net.minecraft.class_9331<net.minecraft.class_1463.class_7990> field_56134;
    public static net.minecraft.class_9331<net.minecraft.class_5762.class_5767> field_56140;
    public static net.minecraft.class_9331<net.minecraft.class_1453.class_7989> field_56150;
    public static net.minecraft.class_9331<net.minecraft.class_6880<net.minecraft.class_7375>> field_56141;
    public static net.minecraft.class_9331<net.minecraft.class_6880<net.minecraft.class_9169>> field_56146;
    public static net.minecraft.class_9331<net.minecraft.class_9791<java.lang.Object>> field_56595;
}
