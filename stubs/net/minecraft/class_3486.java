// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Fluid tags: water and lava, still or flowing. */
public class class_3486 {
    public class_3486() {}
    public static net.minecraft.class_6862<net.minecraft.class_3611> field_15517 = new class_6862<>(path -> path.equals("water") || path.equals("flowing_water"));
    public static net.minecraft.class_6862<net.minecraft.class_3611> field_15518 = new class_6862<>(path -> path.equals("lava") || path.equals("flowing_lava"));
}
