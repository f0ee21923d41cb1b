// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3610 extends net.minecraft.class_2688<net.minecraft.class_3611,net.minecraft.class_3610> {
    public class_3610() {}
    /** The stand-in world holds no fluids: every fluid state is the empty one. */
    public boolean method_15769() { return true; }
    public boolean method_15771() { return false; }
    public boolean method_15767(net.minecraft.class_6862<net.minecraft.class_3611> a0) { return false; }
    public float method_15763(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1) { return 0.0F; }
}
