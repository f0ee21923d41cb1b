// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1268 {
    public class_1268() {}
    public static net.minecraft.class_1268 field_5808;
    public static net.minecraft.class_1268 field_5810;
}
