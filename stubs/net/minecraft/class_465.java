// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_465<T> extends net.minecraft.class_437 {
    public class_465() {}
    /** Its slots. */
    public final java.util.List<class_1735> slots = new java.util.ArrayList<>();
    public net.minecraft.class_1735 field_2787;
    /** The player's inventory: the main-hand stack in the first hotbar slot, where the game's inventory screen has it. */
    public static class_465<class_1703> inventory(class_746 player) {
        class_465<class_1703> screen = new class_465<>();
        class_1041 window = class_310.method_1551().method_22683();
        screen.slots.add(new class_1735(() -> player.method_6118(class_1304.field_6173), (window.method_4486() - 176) / 2 + 8, (window.method_4502() - 166) / 2 + 142));
        return screen;
    }
    /**
     * Empty here, so no tooltip is drawn; the game's version draws the tooltip of the item in the
     * slot under the pointer.
     */
    public void method_2380(net.minecraft.class_332 a0, int a1, int a2) {}
    /** Draws the screen, then the tooltip of the slot under the pointer. */
    @Override public void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) {
        super.method_25394(a0, a1, a2, a3);
        field_2787 = slots.stream().filter(slot -> a1 >= slot.x && a1 < slot.x + 16 && a2 >= slot.y && a2 < slot.y + 16).findFirst().orElse(null);
        method_2380(a0, a1, a2);
    }
    private final class_1703 handler = new class_1703() {};
    public net.minecraft.class_1703 method_17577() { return handler; }
    @Override public boolean method_25402(net.minecraft.class_11909 a0, boolean a1) { return super.method_25402(a0, a1); }
    @Override public boolean method_25403(net.minecraft.class_11909 a0, double a1, double a2) { return super.method_25403(a0, a1, a2); }
    @Override public boolean method_25406(net.minecraft.class_11909 a0) { return super.method_25406(a0); }
    @Override public boolean method_25401(double a0, double a1, double a2, double a3) { return super.method_25401(a0, a1, a2, a3); }
    @Override public boolean method_25404(net.minecraft.class_11908 a0) { return super.method_25404(a0); }
}
