// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4267 extends net.minecraft.class_4280<net.minecraft.class_4267.class_504> {
    public class_4267() {}
    public void method_73369(int a0, int a1, int a2, int a3) {}
    public double method_44387() { return 0.0D; }
    public void method_44382(double a0) {}
    public void method_25314(java.util.List a0) {}
    public void method_25395(net.minecraft.class_4267.class_504 a0) {}
    public void method_20125(net.minecraft.class_641 a0) {}
    public static class class_4268 extends net.minecraft.class_4267.class_504 {
        public class_4268() {}
    }
    public static class class_4270 extends net.minecraft.class_4267.class_504 {
        public class_4270() {}
        public net.minecraft.class_642 method_20133() { return null; }
        public void method_74043() {}
        public int method_46426() { return 0; }
        public int method_46427() { return 0; }
        public int method_25368() { return 0; }
        public int method_25364() { return 0; }
        public boolean method_25405(int a0, int a1) { return false; }
    }
    public static abstract class class_504 {
        public class_504() {}
    }
}
