// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1621 extends net.minecraft.class_1308 {
    public class_1621() {}
    /**
     * Ignores both arguments; Minecraft sets the slime's size.
     */
    public void method_7161(int a0, boolean a1) {}
}
