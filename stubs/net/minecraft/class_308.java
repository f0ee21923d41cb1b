// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_308 {
    public class_308() {}
    public static class class_11274 {
        public class_11274() {}
        public static java.lang.Object field_60027;
    }
}
