// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2583 {
    public class_2583() {}
    public static net.minecraft.class_2583 field_24360 = new class_2583();
    public net.minecraft.class_2583 method_36139(int a0) { return this; }
    public net.minecraft.class_2583 method_27704(net.minecraft.class_11719 a0) { return this; }
    public net.minecraft.class_5251 method_10973() { return null; }
    public net.minecraft.class_11719 method_27708() { return null; }
}
