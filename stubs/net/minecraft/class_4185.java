// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4185 extends net.minecraft.class_339 {
    public class_4185() {}
    public void method_25306(java.lang.Object a0) {}
    public void method_25355(net.minecraft.class_5250 a0) {}
    public static net.minecraft.class_4185.class_7840 method_46430(net.minecraft.class_2561 a0, net.minecraft.class_4185.class_4241 a1) { return null; }
    public static interface class_4241 {
        void onPress(net.minecraft.class_4185 a0);
    }
    public static class class_7840 {
        public class_7840() {}
        public class_7840(net.minecraft.class_2561 a0, net.minecraft.class_4185.class_4241 a1) {}
        public net.minecraft.class_4185.class_7840 method_46432(int a0) { return this; }
        public net.minecraft.class_4185.class_7840 method_46434(int a0, int a1, int a2, int a3) { return this; }
        public net.minecraft.class_4185.class_7840 method_46433(int a0, int a1) { return this; }
        public net.minecraft.class_4185.class_7840 method_46437(int a0, int a1) { return this; }
        public net.minecraft.class_4185 method_46431() { return null; }
    }
}
