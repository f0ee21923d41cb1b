// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An item that places its block. */
public class class_1747 extends net.minecraft.class_1792 {
    private final class_2248 block;
    public class_1747() { this("air", new class_2248()); }
    class_1747(String path, class_2248 block) { super(path); this.block = block; }
    public net.minecraft.class_2248 method_7711() { return block; }
}
