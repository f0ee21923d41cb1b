// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** How a stack is worn: its slot and the equipment asset drawn on the wearer. */
public class class_10192 {
    private final class_1304 slot;
    private final java.util.Optional<class_5321<class_10394>> asset;
    public class_10192() { this(class_1304.field_6174, java.util.Optional.empty()); }
    public class_10192(class_1304 slot, java.util.Optional<class_5321<class_10394>> asset) { this.slot = slot; this.asset = asset; }
    /** Worn in the slot, drawn with the equipment asset of that id. */
    public static class_10192 worn(class_1304 slot, class_2960 asset) { return new class_10192(slot, java.util.Optional.of(class_5321.method_29179(class_5321.<class_10394>registry("equipment_asset"), asset))); }
    public net.minecraft.class_1304 comp_3174() { return slot; }
    public java.util.Optional<net.minecraft.class_5321<net.minecraft.class_10394>> comp_3176() { return asset; }
}
