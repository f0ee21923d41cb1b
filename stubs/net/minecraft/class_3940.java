// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A particle drawn as a camera-facing sprite with a colour, alpha, size and roll angle. */
public class class_3940 extends net.minecraft.class_703 {
    private class_1058 sprite;
    private float red = 1, green = 1, blue = 1;
    public class_3940() {}
    public class_3940(net.minecraft.class_638 a0, double a1, double a2, double a3, net.minecraft.class_1058 a4) {
        super(a0, a1, a2, a3);
        sprite = a4;
    }
    /** Size, alpha, the roll angle now (field_62637) and at the last tick (field_62638). */
    public float field_17867 = 0.1F;
    public float field_62636 = 1;
    public float field_62637;
    public float field_62638;
    public boolean field_3862;
    public float field_62633;
    public void method_74305(float a0, float a1, float a2) { red = a0; green = a1; blue = a2; }
    /** Adds its quad to the batch: the sprite where the particle is, relative to the camera, at its size, colour, alpha and light. */
    public void method_3074(net.minecraft.class_11944 a0, net.minecraft.class_4184 a1, float a2) {
        class_243 eye = a1.method_19326();
        int color = channel(field_62636) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
        a0.quads.add(new class_11944.Quad(sprite, (float) (x - eye.field_1352), (float) (y - eye.field_1351), (float) (z - eye.field_1350), method_18132(a2), color, method_3068(a2)));
    }
    private static int channel(float value) { return Math.round(Math.clamp(value, 0.0F, 1.0F) * 255); }
    public float method_18132(float a0) { return field_17867; }
    /** Full light where the particle is: the stand-in world has no light levels. */
    protected int method_3068(float a0) { return 0xF000F0; }
    public void method_74307(net.minecraft.class_1058 a0) { sprite = a0; }
    protected net.minecraft.class_3940.class_11941 method_74255() { return class_11941.field_62641; }
    /** Stand-in helper (not the game's name) for tests. */
    public class_1058 sprite() { return sprite; }
    /** How the sprite is drawn: translucent, from the particle atlas. */
    public static class class_11941 {
        public class_11941() {}
        public static net.minecraft.class_3940.class_11941 field_62641 = new class_11941();
    }
}
