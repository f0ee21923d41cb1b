package dev.daldebex.visuals.gui.screens;

public final class TrailPreviewTiming {
    public record Sample(long identity, double age) {
    }

    // Slot 0 is the most recent emission; higher slots step back one interval each.
    public static Sample sample(double wallSeconds, double spawnInterval, int slot) {
        // Wall time 10.0 and interval 0.3 give newest slot 33. Slot 2 then has identity 31 and age
        // 0.7.
        double exactSlot = wallSeconds / spawnInterval;
        long newest = (long) Math.floor(exactSlot);
        return new Sample(newest - slot, (exactSlot - newest + slot) * spawnInterval);
    }

    private TrailPreviewTiming() {
    }
}
