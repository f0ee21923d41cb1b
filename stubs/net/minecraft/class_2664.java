// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The explosion packet: where and how big, how many blocks it broke, and what the client shows and plays for it. */
public class class_2664 {
    /**
     * No player knockback is carried here, unlike the game's packet.
     */
    private final class_243 center;
    private final double radius;
    final int blockCount;
    final class_2394 particle;
    final class_3414 sound;
    private final class_6012<class_11749> blockParticles;

    public class_2664(class_243 center, double radius, int blockCount, class_2394 particle, class_3414 sound, class_6012<class_11749> blockParticles) {
        this.center = center;
        this.radius = radius;
        this.blockCount = blockCount;
        this.particle = particle;
        this.sound = sound;
        this.blockParticles = blockParticles;
    }
    public net.minecraft.class_243 comp_2883() { return center; }
    public double comp_4594() { return radius; }
    public net.minecraft.class_6012<net.minecraft.class_11749> comp_4596() { return blockParticles; }
}
