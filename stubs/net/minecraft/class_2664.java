// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The server's explosion packet: its centre, its radius and the block particles it may show. */
public class class_2664 {
    private final class_243 center;
    private final double radius;
    private final class_6012<class_11749> blockParticles;
    public class_2664(net.minecraft.class_243 center, double radius, net.minecraft.class_6012<net.minecraft.class_11749> blockParticles) {
        this.center = center; this.radius = radius; this.blockParticles = blockParticles;
    }
    public net.minecraft.class_243 comp_2883() { return center; }
    public double comp_4594() { return radius; }
    public net.minecraft.class_6012<net.minecraft.class_11749> comp_4596() { return blockParticles; }
}
