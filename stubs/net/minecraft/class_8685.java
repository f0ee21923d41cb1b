// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A player's skin textures: body, cape, elytra, model and whether they were signed. */
public class class_8685 {
    private final net.minecraft.class_12079.class_12081 body, cape, elytra;
    private final net.minecraft.class_7920 model;
    private final boolean secure;
    public class_8685(net.minecraft.class_12079.class_12081 a0, net.minecraft.class_12079.class_12081 a1, net.minecraft.class_12079.class_12081 a2, net.minecraft.class_7920 a3, boolean a4) {
        body = a0; cape = a1; elytra = a2; model = a3; secure = a4;
    }
    public net.minecraft.class_12079.class_12081 comp_1626() { return body; }
    public net.minecraft.class_12079.class_12081 comp_1627() { return cape; }
    public net.minecraft.class_12079.class_12081 comp_1628() { return elytra; }
    public net.minecraft.class_7920 comp_1629() { return model; }
    public boolean comp_1630() { return secure; }
}
