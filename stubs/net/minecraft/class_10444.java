// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** What the item model manager resolved for a stack this frame: its model in a display context, drawn as the model's layer. */
public class class_10444 {
    /** The boxes (model units, 0 to 1) of the layers the item model put in this state. */
    private final java.util.List<class_238> layers = new java.util.ArrayList<>();
    public class_10444() {}
    /** The resolved item model, null when empty. */
    public class_2960 model;
    /** The display context it was resolved for. */
    public class_811 display;
    /** The colours its layer is tinted with, in the definition's order. */
    public int[] tints = new int[0];
    /** Whether the stack shows the enchantment glint. */
    public boolean glint;
    private static final class_1921 GLINT = class_1921.method_75940("glint", class_12247.method_75927(class_10799.field_56904).method_75934("Sampler0", class_2960.method_60656("textures/misc/enchanted_glint_item.png")).method_75938());
    private final class_10446 layer = new class_10446(this);
    /** The item model adds a layer with its model's box. */
    public void layer(class_238 box) { layers.add(box); }
    /** Submits the model's layer. */
    public void method_65604(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, int a3, int a4) { if (model != null) layer.method_65614(a0, a1, a2, a3, a4); }
    /** Marks the state as animated (redrawn each frame): nothing to keep here. */
    public void method_70947() {}
    /** Clears the state. */
    public void method_65605() { layers.clear(); model = null; display = null; glint = false; tints = new int[0]; }
    public boolean method_65606() { return layers.isEmpty(); }
    /** The box around every layer as drawn (the layer's display transform, then centred on the item's origin); an empty state's is an empty box at the origin. */
    public net.minecraft.class_238 method_72173() {
        if (layers.isEmpty()) return new class_238(0, 0, 0, 0, 0, 0);
        class_238 box = layers.stream().reduce(class_238::method_991).get();
        class_4587 drawn = new class_4587();
        layer.transform.method_23075(false, drawn.method_23760());
        drawn.method_22904(-0.5, -0.5, -0.5);
        org.joml.Vector3f min = new org.joml.Vector3f(Float.MAX_VALUE), max = new org.joml.Vector3f(-Float.MAX_VALUE), corner = new org.joml.Vector3f();
        for (int i = 0; i < 8; i++) {
            drawn.method_23760().method_23761().transformPosition(corner.set((i & 1) == 0 ? box.field_1323 : box.field_1320, (i & 2) == 0 ? box.field_1322 : box.field_1325, (i & 4) == 0 ? box.field_1321 : box.field_1324));
            min.min(corner);
            max.max(corner);
        }
        return new class_238(min.x, min.y, min.z, max.x, max.y, max.z);
    }
    public static class class_10445 {
        public class_10445() {}
        public static net.minecraft.class_10444.class_10445 field_55341 = new class_10445();
    }
    /** One layer of the item's model: the model's quads, drawn from the block atlas under a layer named after the model. */
    public static class class_10446 {
        public class_10446() {}
        class_10446(class_10444 owner) { field_55345 = owner; }
        public net.minecraft.class_10444 field_55345;
        /** The layer's display transform. */
        private final class_804 transform = new class_804();
        /** Submits the model's quads (model units, 0 to 1) under the layer's display transform, centred on the item's origin. */
        public void method_65614(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, int a3, int a4) {
            a0.method_22903();
            transform.method_23075(false, a0.method_23760());
            a0.method_22904(-0.5, -0.5, -0.5);
            a1.method_73480(a0, field_55345.display, a2, a3, a4, field_55345.tints, quads(), class_1921.method_75940("item/" + field_55345.model, class_4722.method_24074().setup()), class_10444.class_10445.field_55341);
            if (field_55345.glint) a1.method_73480(a0, field_55345.display, a2, a3, a4, new int[0], java.util.List.of(), GLINT, class_10444.class_10445.field_55341);
            a0.method_22909();
        }
        /** A flat item's quads: its sprite (item/NAME in the block atlas) on a front and a back face, a pixel apart. */
        private java.util.List<class_777> quads() {
            class_2960 id = field_55345.model;
            class_1058 sprite = ((class_1059) class_310.method_1551().method_1531().method_4619(class_1059.field_5275)).method_4608(class_2960.method_60655(id.method_12836(), "item/" + id.method_12832()));
            // Only a front and a back face here, unlike Minecraft's generated item models, which
            // also add edge faces around the sprite's opaque pixels.
            return java.util.List.of(face(sprite, class_2350.field_11035, 8.5F / 16), face(sprite, class_2350.field_11043, 7.5F / 16));
        }
        private static class_777 face(class_1058 sprite, class_2350 face, float z) {
            boolean front = face == class_2350.field_11035;
            float[][] corners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
            org.joml.Vector3fc[] at = new org.joml.Vector3fc[4];
            long[] uvs = new long[4];
            for (int i = 0; i < 4; i++) {
                float x = front ? corners[i][0] : 1 - corners[i][0], y = corners[i][1];
                at[i] = new org.joml.Vector3f(x, y, z);
                uvs[i] = class_5611.pack(x == 0 ? sprite.method_4594() : sprite.method_4577(), y == 0 ? sprite.method_4575() : sprite.method_4593());
            }
            return new class_777(at, uvs, face, sprite, -1, true);
        }
    }
}
