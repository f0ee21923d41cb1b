// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2746 extends net.minecraft.class_2769<java.lang.Boolean> {
    class_2746(String name) { super(name); }
}
