// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_12247 {
    public class_12247() {}
    public java.util.Map<java.lang.String,?> field_63987;
    public static net.minecraft.class_12247.class_12248 method_75927(com.mojang.blaze3d.pipeline.RenderPipeline a0) { return null; }
    public static class class_12248 {
        public class_12248() {}
        public net.minecraft.class_12247.class_12248 method_75935() { return this; }
        public net.minecraft.class_12247 method_75938() { return null; }
        public net.minecraft.class_12247.class_12248 method_75928() { return this; }
        public net.minecraft.class_12247.class_12248 method_75929(int a0) { return this; }
        public net.minecraft.class_12247.class_12248 method_75930(java.lang.Object a0) { return this; }
        public net.minecraft.class_12247.class_12248 method_75937() { return this; }
        public net.minecraft.class_12247.class_12248 method_76560(java.lang.String a0, net.minecraft.class_2960 a1, java.util.function.Supplier<net.minecraft.class_12137> a2) { return this; }
        public net.minecraft.class_12247.class_12248 method_75934(java.lang.String a0, net.minecraft.class_2960 a1) { return this; }
        public net.minecraft.class_12247.class_12248 method_75936() { return this; }
        public net.minecraft.class_12247.class_12248 method_75932(net.minecraft.class_12247.class_4750 a0) { return this; }
    }
    public static class class_12338 {
        public class_12338() {}
        public net.minecraft.class_2960 comp_5228;
    }
    public static enum class_4750 {
        field_21855;
    }
}
