// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A slot of a container screen: where it sits (16 x 16 pixels at x, y on the screen) and the stack it holds. */
public class class_1735 {
    private final java.util.function.Supplier<class_1799> stack;
    final int x, y;
    public class_1735() { this(() -> class_1799.field_8037, 0, 0); }
    public class_1735(java.util.function.Supplier<class_1799> stack, int x, int y) { this.stack = stack; this.x = x; this.y = y; }
    public net.minecraft.class_1799 method_7677() { return stack.get(); }
}
