// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The block models' sprites: each block's particle sprite, "block/<name>" in the block atlas (16 x 16, one a row of the atlas). */
public class class_773 {
    private final java.util.Map<class_2248, class_1058> sprites = new java.util.concurrent.ConcurrentHashMap<>();
    public class_773() {}
    public synchronized net.minecraft.class_1058 method_3339(net.minecraft.class_2680 a0) {
        return sprites.computeIfAbsent(a0.method_26204(), block -> new class_1058(class_1059.field_5275,
                new class_7764(class_2960.method_60656("block/" + block.path), new class_7771(16, 16), new class_1011(16, 16, false)),
                16, 16 * 64, 0, 16 * sprites.size(), 0));
    }
}
