// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A baked quad: four corners (block units) with packed texture coordinates, its face, sprite, tint index (-1 for none) and whether it is shaded. */
public class class_777 {
    private final org.joml.Vector3fc[] corners;
    private final long[] uvs;
    private final class_2350 face;
    private final class_1058 sprite;
    private final int tintIndex;
    private final boolean shade;

    public class_777(org.joml.Vector3fc[] corners, long[] uvs, class_2350 face, class_1058 sprite, int tintIndex, boolean shade) {
        this.corners = corners; this.uvs = uvs; this.face = face; this.sprite = sprite; this.tintIndex = tintIndex; this.shade = shade;
    }
    public long method_76649(int a0) { return uvs[a0]; }
    public boolean method_3360() { return tintIndex != -1; }
    public int comp_3722() { return tintIndex; }
    public boolean comp_3725() { return shade; }
    public net.minecraft.class_1058 comp_3724() { return sprite; }
    public net.minecraft.class_2350 comp_3723() { return face; }
    public org.joml.Vector3fc method_76648(int a0) { return corners[a0]; }
}
