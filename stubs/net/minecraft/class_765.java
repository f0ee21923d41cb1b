// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The lightmap: the brightness of each sky and block light level pair, worked out anew each frame. */
public class class_765 {
    private final float[] levels = new float[256];
    /** Sky brightening left from a lightning flash (none in the stand-in world). */
    private float flash;

    public class_765() {}
    /** Brightness 0-1 of the light levels (0-15 each) after the last update. */
    public float brightness(int sky, int block) { return levels[sky * 16 + block]; }
    /** Works out the levels from the options: lightning flashes, darkness effect scale, gamma (brightness). */
    public void method_3313(float a0) {
        class_315 options = class_310.method_1551().field_1690;
        float flash = options.hideLightningFlashes.method_41753() ? 0.0F : this.flash;
        // The pull of the player's darkness effect: full while the player has it.
        class_746 player = class_310.method_1551().field_1724;
        float darknessEffect = player != null && player.method_6059(class_1294.DARKNESS) ? 1.0F : 0.0F;
        float darkness = (float) (double) options.darknessEffectScale.method_41753() * darknessEffect;
        float gamma = (float) (double) options.gamma.method_41753();
        for (int sky = 0; sky < 16; sky++)
            for (int block = 0; block < 16; block++) {
                // This leaves out the sky's dimming with the time of day, night vision and
                // block-light flicker, which the game's lightmap works in.
                float level = Math.max(Math.min(1.0F, curve(sky) * (1.0F + flash)), curve(block));
                level = Math.max(0.0F, level - darkness);
                float lifted = 1.0F - (float) Math.pow(1.0F - level, 4);
                levels[sky * 16 + block] = Math.clamp(level + (lifted - level) * gamma, 0.0F, 1.0F);
            }
    }

    private static float curve(int level) {
        float f = level / 15.0F;
        return f / (4.0F - 3.0F * f);
    }
}
