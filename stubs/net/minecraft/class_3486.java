// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3486 {
    public class_3486() {}
    public static java.lang.Object field_15517;
    public static java.lang.Object field_15518;
}
