// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_642 {
    public class_642() {}
    private class_8678 type;
    private class_9083 status = class_9083.field_47880;
    public class_642(java.lang.String a0, java.lang.String a1, net.minecraft.class_642.class_8678 a2) { field_3752 = a0; field_3761 = a1; type = a2; }
    public net.minecraft.class_5250 field_3757;
    public net.minecraft.class_5250 field_3753;
    public int field_3758;
    public java.lang.String field_3752;
    public java.lang.String field_3761;
    public boolean method_52811() { return false; }
    public net.minecraft.class_642.class_8678 method_55616() { return type; }
    /**
     * This stub copies nothing, while Minecraft's copies the other entry's name, address and
     * settings into this one.
     */
    public void method_2996(net.minecraft.class_642 a0) {}
    public net.minecraft.class_642.class_9083 method_55825() { return status; }
    public void method_55824(net.minecraft.class_642.class_9083 a0) { status = a0; }
    public static enum class_8678 {
        field_45611;
    }
    public static enum class_9083 {
        field_47880, field_47881, field_47882, field_47883, field_47884;
    }
}
