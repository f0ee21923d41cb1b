/*
 * Holds stateless helpers for the armor effects: which entities are targeted, friend-list
 * matching, a material key from an asset id, and the level-of-detail, wear and pulse values fed to
 * rendering.
 */
package dev.daldebex.visuals.modules.armor;

import java.util.Locale;

public final class ArmorFXPolicy {
    public static boolean target(String mode, boolean self, boolean friend) {
        // Any mode other than the three named ones behaves as self-only.
        return switch (mode) {
            case "Everyone" -> true;
            case "Others" -> !self;
            case "Friends" -> friend;
            default -> self;
        };
    }

    public static boolean friend(String list, String name, String uuid) {
        // The list is comma separated; entries are trimmed, blanks skipped, and case is ignored,
        // so " a , B" matches the names "A" and "b".
        for (String entry : list.split(",")) {
            String trimmed = entry.trim();
            if (!trimmed.isEmpty() && (trimmed.equalsIgnoreCase(name) || trimmed.equalsIgnoreCase(uuid))) return true;
        }
        return false;
    }

    public static String material(String asset) {
        if (!asset.startsWith("minecraft:")) return "otherArmor";
        // Cuts the ten-character "minecraft:" prefix, e.g. "minecraft:Turtle_Scute" gives
        // "turtle"; the prefix check itself is case-sensitive.
        return switch (asset.substring(10).toLowerCase(Locale.ROOT)) {
            case "leather" -> "leather";
            case "chainmail" -> "chainmail";
            case "iron" -> "iron";
            case "gold" -> "gold";
            case "diamond" -> "diamond";
            case "netherite" -> "netherite";
            case "turtle_scute" -> "turtle";
            default -> "otherArmor";
        };
    }

    public static int lod(double squared, boolean enabled) {
        // Thresholds are squared distances of 16 and 32 blocks; a squared distance of 400 gives
        // level 1.
        return !enabled ? 0 : squared > 1024.0 ? 2 : squared > 256.0 ? 1 : 0;
    }

    public static float wear(int damage, int maximum) {
        // A non-positive maximum yields 0; for example, 150 of 300 gives 0.5, clamped to 0..1.
        return maximum <= 0 ? 0.0F : Math.clamp((float) damage / maximum, 0.0F, 1.0F);
    }

    public static float pulse(double seconds, double duration) {
        if (seconds < 0.0 || seconds >= duration || duration <= 0.0) return 0.0F;
        double progress = seconds / duration;
        // sin(π·p)·(1−p)^0.6 is zero at both ends; at p = 0.5 it is about 0.66.
        return (float) (Math.sin(Math.PI * progress) * Math.pow(1.0 - progress, 0.6));
    }

    private ArmorFXPolicy() {}
}
