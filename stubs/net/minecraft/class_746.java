// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The client's own player: the signed-in profile. */
public class class_746 extends net.minecraft.class_742 {
    private final class_5819 random = class_5819.method_43047();
    public class_746() { super(class_310.method_1551().method_53462()); }
    /** The distance walked and the stride (the walking speed on the ground, eased), this tick and the last: the view bob's phase and height. */
    public float walked, lastWalked, stride, lastStride;
    /** The movement keys as read each tick. */
    public final class_743 input = new class_743();
    /** Turns by a cursor movement: 0.15 degrees a count, the pitch kept within straight up and down. */
    public void method_5872(double a0, double a1) {
        yaw += (float) (a0 * 0.15);
        pitch = Math.clamp(pitch + (float) (a1 * 0.15), -90.0F, 90.0F);
    }
    /** Swings the hand: the swing starts over at -1 and counts up each tick to its duration. */
    public void method_6104(net.minecraft.class_1268 a0) {
        // Restarts every time in this stub; Minecraft restarts a swing only when none is running
        // or it is half done.
        field_6279 = -1;
        field_6252 = true;
        field_6266 = a0;
    }
    /** One tick of the swing. */
    public void swingTick() {
        if (field_6252 && ++field_6279 >= method_6028()) { field_6279 = 0; field_6252 = false; }
    }
    /** Sneaking while the sneak key is held. */
    @Override public boolean method_21751() { return input.field_54155.sneak(); }
    /** Sprinting while the sprint key is held walking forward, not sneaking. */
    @Override public boolean method_5624() { return input.field_54155.sprint() && input.field_54155.forward() && !method_21751(); }
    /** Ticks since the last attack. */
    public int sinceAttack = 100;
    /** The attack cooldown's progress (0 just after an attack, 1 charged): a sword charges in 12.5 ticks, anything else in 5. */
    public float method_75194(float a0) { return Math.clamp((sinceAttack + a0) / (method_6047().method_31573(class_3489.field_42611) ? 12.5F : 5.0F), 0.0F, 1.0F); }
    /** Ticks of the current use of the main hand's item (0: not using it). */
    private int using;
    /**
     * One tick of the use key: while it is held on an item that can be used, the item is used;
     * a use that runs its item's whole use time (eating) uses the item up.
     */
    public void useTick(boolean held) {
        sinceAttack++;
        class_1792 item = method_6047().method_7909();
        if (!held || item.useTime == 0) { using = 0; return; }
        // Empties the whole hand in this stub; Minecraft's eating takes one item off the stack.
        if (++using >= item.useTime) { method_5673(class_1304.field_6173, class_1799.field_8037); using = 0; }
    }
    /** A message to the player: on the action bar, or in chat. */
    public void method_7353(net.minecraft.class_2561 a0, boolean a1) { if (a1) standin.host.Host.print("action bar: " + a0.getString()); else class_310.method_1551().field_1705.chat.method_1812(a0); }
    public net.minecraft.class_243 method_33571() { return method_73189().method_1031(0, eyeHeight(), 0); }
    /** The experience level; field_7510 is the progress through it (0 to 1). */
    public int level;
    /** The experience points the current level takes to fill. */
    public int method_7349() { return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2; }
    public double field_7510;
    public boolean method_6115() { return using > 0; }
    public net.minecraft.class_1268 method_6058() { return class_1268.field_5808; }
    public boolean field_6252;
    public int field_6279;
    /** The attack strength: the cooldown's progress since the last attack, a0 ticks on. */
    public float method_7261(float a0) { return method_75194(a0); }
    /** The look direction from yaw and pitch. */
    public net.minecraft.class_243 method_5828(float a0) {
        double p = Math.toRadians(pitch), y = Math.toRadians(-yaw);
        return new class_243(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }
    public double field_6017;
    /** Starts the attack cooldown over (an attack was made). */
    public void method_75203() { sinceAttack = 0; }
    public boolean method_6113() { return false; }
    public net.minecraft.class_5819 method_59922() { return random; }
    /** The item being used: the main hand's while in use. */
    public net.minecraft.class_1799 method_6030() { return method_6115() ? method_6047() : class_1799.field_8037; }
    public net.minecraft.class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public net.minecraft.class_1268 field_6266;
    public net.minecraft.class_1799 method_5998(net.minecraft.class_1268 a0) { return method_6118(a0 == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); }
    /** Dead: no health left. */
    public boolean method_29504() { return method_6032() <= 0.0F; }
    public float field_44911;
}
