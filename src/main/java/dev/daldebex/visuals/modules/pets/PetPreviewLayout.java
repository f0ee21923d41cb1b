/*
 * Picks a scale that fits the body into 82% of the area; dragons use a fixed 16 by 8 box, others
 * 1.8 × body width.
 */
package dev.daldebex.visuals.modules.pets;

public final class PetPreviewLayout {
    public static float scale(float width, float height, float bodyWidth, float bodyHeight, boolean dragon) {
        float previewWidth = dragon ? 16 : Math.max(.2f, bodyWidth * 1.8f);
        float previewHeight = dragon ? 8 : Math.max(.2f, bodyHeight);
        return Math.max(0, Math.min(width * .82f / previewWidth, height * .82f / previewHeight));
    }

    private PetPreviewLayout() {
    }
}
