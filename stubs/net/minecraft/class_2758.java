// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2758 extends net.minecraft.class_2769<java.lang.Integer> {
    class_2758(String name) { super(name); }
}
