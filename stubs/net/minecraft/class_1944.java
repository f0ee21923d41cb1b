// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1944 {
    public class_1944() {}
    public static final net.minecraft.class_1944 field_9284 = new class_1944();
}
