// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public abstract class class_4280<T extends net.minecraft.class_350.class_351<T>> extends net.minecraft.class_350<T> {
    public class_4280(int itemHeight) { super(itemHeight); }
}
