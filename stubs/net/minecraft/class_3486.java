// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3486 {
    public class_3486() {}
    public static net.minecraft.class_6862<net.minecraft.class_3611> field_15517;
    public static net.minecraft.class_6862<net.minecraft.class_3611> field_15518;
}
