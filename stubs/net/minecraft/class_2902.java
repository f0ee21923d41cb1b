// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2902 {
    public class_2902() {}
    public static enum class_2903 {
        field_13197, field_13203;
    }
}
