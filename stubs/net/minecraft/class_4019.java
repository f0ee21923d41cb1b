// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4019 {
    public class_4019() {}
    public static class class_4039 {
        public class_4039() {}
        public static java.lang.Object[] values() { return null; }
    }
}
