// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_642 {
    public class_642() {}
    public class_642(java.lang.Object a0, java.lang.String a1, java.lang.Object a2) {}
    public net.minecraft.class_5250 field_3757;
    public net.minecraft.class_5250 field_3753;
    public int field_3758;
    public java.lang.String field_3752;
    public java.lang.String field_3761;
    public boolean method_52811() { return false; }
    public java.lang.Object method_55616() { return null; }
    public void method_2996(net.minecraft.class_642 a0) {}
    public net.minecraft.class_642.class_9083 method_55825() { return null; }
    public void method_55824(net.minecraft.class_642.class_9083 a0) {}
    public static enum class_8678 {
        field_45611;
    }
    public static enum class_9083 {
        field_47884;
    }
}
