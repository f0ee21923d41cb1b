// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The client's interaction manager: it knows the player's game mode, survival on joining. */
public class class_636 {
    private class_1934 gameMode = class_1934.field_9215;
    public class_636() {}
    public void method_2925() {}
    public boolean method_2923() { return false; }
    public net.minecraft.class_1934 method_2920() { return gameMode; }
}
