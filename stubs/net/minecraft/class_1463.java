// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1463 {
    public class_1463() {}
    public static class class_7990 {
        public class_7990() {}
        public static java.lang.Object[] values() { return null; }
    }
}
