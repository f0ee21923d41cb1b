/*
 * Holds only the fixed list of crystal animation choices. The constructor is private, so nothing
 * creates an instance.
 */
package dev.daldebex.visuals.modules.entity;

public final class CrystalAnimationShape {
    /**
     * Choices of the crystal "animation" setting; "Off" is the default.
     */
    public static final String[] STYLES = {"Off", "Orbit", "Helix", "Halo Ring", "Shards"};

    private CrystalAnimationShape() {}
}
