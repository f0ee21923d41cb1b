// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A player's inventory: 36 main slots, four armour slots and the off hand, all empty at first; the selected hotbar slot. */
public class class_1661 {
    private final class_1799[] stacks = new class_1799[41];
    /**
     * Never set, so always slot 0; in Minecraft the player moves it.
     */
    private int selected;
    public class_1661() { java.util.Arrays.fill(stacks, class_1799.field_8037); }
    public int method_5439() { return stacks.length; }
    public net.minecraft.class_1799 method_5438(int a0) { return a0 >= 0 && a0 < stacks.length ? stacks[a0] : class_1799.field_8037; }
    public int method_67532() { return selected; }
    /** The stack in the selected hotbar slot. */
    class_1799 selectedStack() { return stacks[selected]; }
}
