// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4587 {
    public class_4587() {}
    public void method_46416(float a0, float a1, float a2) {}
    public void method_22903() {}
    public void method_22909() {}
    public void method_22905(float a0, float a1, float a2) {}
    public void method_22904(double a0, double a1, double a2) {}
    public void method_22907(org.joml.Quaternionf a0) {}
    public void method_34426() {}
    public void method_61958(net.minecraft.class_243 a0) {}
    public net.minecraft.class_4587.class_4665 method_23760() { return null; }
    public static class class_4665 {
        public class_4665() {}
        public void method_67800(float a0, float a1, float a2) {}
        public void method_56821(java.lang.Object a0, org.joml.Vector3f a1) {}
        public org.joml.Matrix4f method_23761() { return null; }
        public org.joml.Matrix3f method_23762() { return null; }
    }
    public static class class_4674 {
        public class_4674() {}
        public org.joml.Matrix4f method_23761() { return null; }
    }
}
