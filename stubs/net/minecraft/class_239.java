// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** What a ray cast found: a point and whether it hit nothing, a block or an entity. */
public abstract class class_239 {
    protected final class_243 pos;
    protected class_239(class_243 pos) { this.pos = pos; }
    public abstract net.minecraft.class_239.class_240 method_17783();
    public net.minecraft.class_243 method_17784() { return pos; }
    /** MISS, BLOCK, ENTITY. */
    public static enum class_240 {
        field_1333, field_1332, field_1331;
    }
}
