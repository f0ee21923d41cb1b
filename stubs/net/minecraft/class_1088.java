// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The block-breaking layers, one per crack stage 0-9. */
public class class_1088 {
    public class_1088() {}
    /**
     * Drawn with the translucent entity pipeline here, unlike Minecraft's own crumbling pipeline.
     */
    public static final java.util.List<net.minecraft.class_1921> field_21772 = java.util.stream.IntStream.range(0, 10)
            .mapToObj(stage -> class_1921.method_75940("crumbling", class_12247.method_75927(class_10799.field_56904)
                    .method_75934("Sampler0", class_2960.method_60656("block/destroy_stage_" + stage)).method_75938()))
            .toList();
}
