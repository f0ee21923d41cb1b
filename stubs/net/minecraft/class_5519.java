// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5519 {
    public class_5519() {}
    public void method_71087() {}
    public java.util.List<net.minecraft.class_339> field_26855;
    public net.minecraft.class_4185 field_39622;
    public boolean field_40796;
}
