// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A ray cast against blocks: the block and face hit, or a miss at the ray's end. */
public class class_3965 extends net.minecraft.class_239 {
    private final class_2350 side;
    private final class_2338 blockPos;
    private final boolean missed;
    class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean missed) {
        super(pos);
        this.side = side;
        this.blockPos = blockPos;
        this.missed = missed;
    }
    public net.minecraft.class_239.class_240 method_17783() { return missed ? class_239.class_240.field_1333 : class_239.class_240.field_1332; }
    public net.minecraft.class_2350 method_17780() { return side; }
    public net.minecraft.class_2338 method_17777() { return blockPos; }
}
