// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2902 {
    public class_2902() {}
    public static class class_2903 {
        public class_2903() {}
        public static java.lang.Object field_13197;
        public static java.lang.Object field_13203;
    }
}
