// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The entity overlay texture (hurt red, creeper white), 16 x 16. */
public class class_4608 {
    /** Packed UV of the plain overlay. */
    public static final int field_21444 = 10 << 16;
    public net.minecraft.class_1043 field_21013;

    public class_4608() {
        class_1011 image = new class_1011(16, 16, false);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++) image.method_61941(x, y, y < 8 ? 0xB2FF0000 : (int) ((1.0F - x / 15.0F * 0.75F) * 255.0F) << 24 | 0xFFFFFF);
        field_21013 = new class_1043(() -> "Entity Color Overlay", image);
    }
}
