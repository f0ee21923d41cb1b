// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** What makes an item wearable: the slot it is worn in and the equipment asset drawn on the wearer. */
public class class_10192 {
    private final class_1304 slot;
    private final java.util.Optional<class_5321<class_10394>> asset;
    public class_10192() { this(class_1304.field_6173, java.util.Optional.empty()); }
    /**
     * Only slot and asset exist here; Minecraft's component also holds the equip sound, camera
     * overlay and other settings.
     */
    public class_10192(class_1304 slot, java.util.Optional<class_5321<class_10394>> asset) { this.slot = slot; this.asset = asset; }
    /** Worn in the slot, drawn with the asset of the id path (`netherite`). */
    static class_10192 worn(class_1304 slot, String asset) {
        return new class_10192(slot, java.util.Optional.of(class_5321.method_29179(class_5321.<class_10394>registry("equipment_asset"), class_2960.method_60656(asset))));
    }
    public net.minecraft.class_1304 comp_3174() { return slot; }
    public java.util.Optional<net.minecraft.class_5321<net.minecraft.class_10394>> comp_3176() { return asset; }
}
