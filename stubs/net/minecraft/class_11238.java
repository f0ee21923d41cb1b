// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11238 extends net.minecraft.class_11239<net.minecraft.class_11255> {
    public class_11238() {}
    /** Draws the state's player model in its skin, then flushes the drawing. */
    public void method_70912(net.minecraft.class_11255 a0, net.minecraft.class_4587 a1) {
        // Draws no model into the buffer, unlike the game.
        if (a0.comp_4142() instanceof class_2960 skin) field_59933.method_73477(class_12249.method_75982(skin));
        ((class_4597.class_4598) field_59933).method_22993();
    }
}
