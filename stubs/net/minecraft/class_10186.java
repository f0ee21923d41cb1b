// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10186 {
    public class_10186() {}
    public static class class_10190 {
        public class_10190() {}
        public static net.minecraft.class_10186.class_10190 field_54127 = new class_10190();
        public static net.minecraft.class_10186.class_10190 field_54125 = new class_10190();
        public static net.minecraft.class_10186.class_10190 field_54126 = new class_10190();
    }
}
