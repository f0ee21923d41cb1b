// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2246 {
    public class_2246() {}
    public static java.lang.Object field_23152;
    public static java.lang.Object field_10477;
    public static java.lang.Object field_10479;
    public static java.lang.Object field_10214;
    public static java.lang.Object field_10112;
    public static java.lang.Object field_10313;
    public static java.lang.Object field_10382;
    public static java.lang.Object field_10316;
}
