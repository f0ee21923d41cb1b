// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_630 {
    public class_630() {}
    public class_630(java.util.List<net.minecraft.class_630.class_628> a0, java.lang.Object a1) {}
    public java.util.Map<java.lang.String,net.minecraft.class_630> field_3661;
    public java.util.List<net.minecraft.class_630.class_628> field_3663;
    public float field_37940;
    public float field_37939;
    public float field_37938;
    public double field_3674;
    public double field_3657;
    public double field_3675;
    public double field_3656;
    public double field_3654;
    public void method_41923() {}
    public float field_3655;
    public boolean field_3665;
    public boolean field_38456;
    public void method_62132(org.joml.Quaternionf a0) {}
    public net.minecraft.class_5603 method_41921() { return null; }
    public void method_22703(net.minecraft.class_4587 a0) {}
    public void method_22699(net.minecraft.class_4587 a0, net.minecraft.class_4588 a1, int a2, int a3, int a4) {}
    public net.minecraft.class_630 method_32086(java.lang.String a0) { return this; }
    public void method_41918(java.lang.Object a0) {}
    public net.minecraft.class_5603 method_32084() { return null; }
    public void method_32085(net.minecraft.class_5603 a0) {}
    public static class class_593 {
        public class_593() {}
        public java.lang.Object comp_3185() { return null; }
        public net.minecraft.class_630.class_618[] comp_3184() { return null; }
    }
    public static class class_618 {
        public class_618() {}
        public float method_74250() { return 0.0F; }
        public float method_74251() { return 0.0F; }
        public float method_74252() { return 0.0F; }
        public float comp_3187() { return 0.0F; }
        public float comp_3188() { return 0.0F; }
    }
    public static class class_628 {
        public class_628() {}
        public class_628(int a0, int a1, float a2, float a3, float a4, float a5, float a6, float a7, float a8, float a9, float a10, boolean a11, float a12, float a13, java.util.Set<net.minecraft.class_2350> a14) {}
        public float field_3644;
        public float field_3645;
        public float field_3643;
        public float field_3648;
        public float field_3646;
        public float field_3647;
        public void method_32089(net.minecraft.class_4587.class_4665 a0, net.minecraft.class_4588 a1, int a2, int a3, int a4) {}
        public net.minecraft.class_630.class_593[] field_3649;
    }
}
