// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A screen handler: the stack held on the cursor (none to start with). */
public abstract class class_1703 {
    /**
     * Always empty; Minecraft's cursor holds what the player picks up.
     */
    private final class_1799 cursor = class_1799.field_8037;
    public class_1703() {}
    public net.minecraft.class_1799 method_34255() { return cursor; }
}
