// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4267 {
    public class_4267() {}
    public static class class_4268 {
        public class_4268() {}
    }
    public static class class_4270 {
        public class_4270() {}
        public net.minecraft.class_642 method_20133() { return null; }
        public void method_74043() {}
        public int method_46426() { return 0; }
        public int method_46427() { return 0; }
        public int method_25368() { return 0; }
        public int method_25364() { return 0; }
        public boolean method_25405(int a0, int a1) { return false; }
    }
    public static class class_504 {
        public class_504() {}
    }
}
