// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9334 {
    public class_9334() {}
    public static java.lang.Object field_49622;
    public static java.lang.Object field_54196;
    public static net.minecraft.class_9331 field_49641;
    public static java.lang.Object field_56148;
    public static java.lang.Object field_56134;
    public static java.lang.Object field_56140;
    public static java.lang.Object field_56150;
    public static java.lang.Object field_56141;
    public static java.lang.Object field_56146;
    public static java.lang.Object field_56595;
    public static net.minecraft.class_9331 field_54199;
    public static net.minecraft.class_9331 field_49637;
}
