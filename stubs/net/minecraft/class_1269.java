// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The result of an action: failed (the action is cancelled) or passed on. */
public final class class_1269 {
    private final String name;
    private class_1269(String name) { this.name = name; }
    public static final net.minecraft.class_1269 field_5814 = new class_1269("FAIL");
    public static final net.minecraft.class_1269 field_5811 = new class_1269("PASS");
    @Override public String toString() { return name; }
}
