// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_419 extends net.minecraft.class_437 {
    public class_419() {}
    public net.minecraft.class_8667 field_44552 = class_8667.column();
    @Override protected void method_25426() {}
}
