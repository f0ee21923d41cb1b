// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5762 {
    public class_5762() {}
    public static class class_5767 {
        public class_5767() {}
        public static java.lang.Object[] values() { return null; }
    }
}
