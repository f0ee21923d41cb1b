// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A container item's contents: its stacks, slot by slot. */
public class class_9288 {
    private final java.util.List<class_1799> stacks;
    public class_9288() { this(java.util.List.of()); }
    public class_9288(java.util.List<class_1799> stacks) { this.stacks = java.util.List.copyOf(stacks); }
    /** Copies the stacks into the list's first slots. */
    @SuppressWarnings("unchecked")
    public void method_57492(net.minecraft.class_2371 a0) { for (int i = 0; i < Math.min(a0.size(), stacks.size()); i++) a0.set(i, stacks.get(i)); }
}
