// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;

/** Colour and alpha blend factors. */
public class BlendFunction {
    /**
     * The game's BlendFunction is a record with an accessor for each of these four factors; this
     * class has no accessors, so the factors can be compared through equals but not read.
     */
    private final SourceFactor sourceColor, sourceAlpha;
    private final DestFactor destColor, destAlpha;

    public BlendFunction(SourceFactor source, DestFactor dest) { this(source, dest, source, dest); }
    public BlendFunction(SourceFactor sourceColor, DestFactor destColor, SourceFactor sourceAlpha, DestFactor destAlpha) {
        this.sourceColor = sourceColor;
        this.destColor = destColor;
        this.sourceAlpha = sourceAlpha;
        this.destAlpha = destAlpha;
    }
    public static final com.mojang.blaze3d.pipeline.BlendFunction TRANSLUCENT = new BlendFunction(SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA, SourceFactor.ONE, DestFactor.ONE_MINUS_SRC_ALPHA);
    public static final com.mojang.blaze3d.pipeline.BlendFunction ADDITIVE = new BlendFunction(SourceFactor.ONE, DestFactor.ONE);
    public static final com.mojang.blaze3d.pipeline.BlendFunction LIGHTNING = new BlendFunction(SourceFactor.SRC_ALPHA, DestFactor.ONE);
    public static final com.mojang.blaze3d.pipeline.BlendFunction GLINT = new BlendFunction(SourceFactor.SRC_COLOR, DestFactor.ONE, SourceFactor.ZERO, DestFactor.ONE);

    @Override public boolean equals(Object o) {
        return o instanceof BlendFunction b && b.sourceColor == sourceColor && b.destColor == destColor
                && b.sourceAlpha == sourceAlpha && b.destAlpha == destAlpha;
    }
    @Override public int hashCode() { return java.util.Objects.hash(sourceColor, destColor, sourceAlpha, destAlpha); }
}
