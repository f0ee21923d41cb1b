// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1296 extends net.minecraft.class_1314 {
    public class_1296() {}
    /**
     * Does nothing here; the game's sets the breeding age to make a baby or an adult.
     */
    public void method_7217(boolean a0) {}
}
