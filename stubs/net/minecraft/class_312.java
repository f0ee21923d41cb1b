// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The mouse handler: buttons go to the open screen at the cursor, else to the key bindings. */
public class class_312 {
    public class_312() {}

    /** Where the cursor is, in GUI pixels, as the host last moved it. */
    public double x, y;

    public void method_1601(long a0, net.minecraft.class_11910 a1, int a2) {
        class_437 screen = class_310.method_1551().field_1755;
        class_11909 click = new class_11909(x, y, a1);
        if (screen != null) {
            if (a2 != 0) screen.method_25402(click, false);
            else screen.method_25406(click);
            return;
        }
        class_304.onKey(class_3675.class_307.field_1672.method_1447(a1.comp_4801()), a2 != 0);
    }

    /** The wheel scrolls the open screen at the cursor. */
    public void method_1598(long a0, double a1, double a2) {
        class_437 screen = class_310.method_1551().field_1755;
        // With no screen open the game scrolls the hotbar, but here the wheel then does nothing.
        if (screen != null) screen.method_25401(x, y, a1, a2);
    }

    /** The cursor's movement since the last frame, in counts. */
    public double deltaX, deltaY;

    /** Turns the player by the cursor's movement while playing, and takes the movement. */
    public void method_1606(double a0) {
        class_310 client = class_310.method_1551();
        // The raw counts are passed as they are, where the game first scales them by the mouse
        // sensitivity.
        if (client.field_1724 != null && client.field_1755 == null) client.field_1724.method_5872(deltaX, deltaY);
        deltaX = deltaY = 0;
    }

    /** Locks the cursor for playing; there is no cursor here. */
    public void method_1612() {}
}
