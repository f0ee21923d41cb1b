// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The enchantment glint's texture matrix: it scrolls with time. */
public class class_12250 {
    public class_12250() {}
    public static org.joml.Matrix4f method_76031(float scale) {
        // Ignores the glint speed option, unlike the game.
        long time = System.currentTimeMillis() * 8L;
        float u = (time % 110000L) / 110000.0F, v = (time % 30000L) / 30000.0F;
        return new org.joml.Matrix4f().translation(-u, v, 0).rotateZ((float) Math.toRadians(10)).scale(scale);
    }
}
