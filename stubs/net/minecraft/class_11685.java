// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Draws the fire on a burning entity: the two fire frames stacked up its height, turned to face the camera. */
public class class_11685 {
    private static final class_4730 FIRE_0 = new class_4730(class_1059.field_5275, class_2960.method_60656("block/fire_0"));
    private static final class_4730 FIRE_1 = new class_4730(class_1059.field_5275, class_2960.method_60656("block/fire_1"));

    public class_11685() {}
    public void method_73005(net.minecraft.class_4587.class_4665 a0, net.minecraft.class_4597 a1, net.minecraft.class_10017 a2, org.joml.Quaternionf a3, net.minecraft.class_11697 a4) {
        class_1058 lower = a4.method_73030(FIRE_0);
        class_1058 upper = a4.method_73030(FIRE_1);
        // Fixed scale and four quads, unlike the game, which sizes them by the entity's width and
        // height.
        a0.method_67800(1.4F, 1.4F, 1.4F);
        org.joml.Matrix4f matrix = a0.method_23761().rotate(a3);
        class_4588 buffer = a1.method_73477(class_4722.method_24074());
        float y = 0.0F, z = 0.0F;
        for (int i = 0; i < 4; i++, y += 0.45F, z += 0.03F) {
            class_1058 sprite = i % 2 == 0 ? lower : upper;
            float[][] corners = {{0.5F, y, sprite.method_4577(), sprite.method_4575()}, {-0.5F, y, sprite.method_4594(), sprite.method_4575()},
                {-0.5F, y + 1.4F, sprite.method_4594(), sprite.method_4593()}, {0.5F, y + 1.4F, sprite.method_4577(), sprite.method_4593()}};
            // Omits the overlay, light and normal the game writes.
            for (float[] c : corners) buffer.method_22918(matrix, c[0], c[1], z).method_39415(-1).method_22913(c[2], c[3]);
        }
    }
}
