// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1308 extends net.minecraft.class_1309 {
    public class_1308() {}
    /**
     * Does nothing here; the game's sets the flag that turns the mob's AI off.
     */
    public void method_5977(boolean a0) {}
}
