// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The keyboard handler: keys go to the open screen, else Escape in a world pauses and others go to the key bindings; keeps the clipboard. */
public class class_309 {
    private String clipboard = "";
    public class_309() {}

    public void method_1457(long a0, net.minecraft.class_11905 a1) {
        class_437 screen = class_310.method_1551().field_1755;
        if (screen != null) screen.method_25400(a1);
    }

    public void method_1466(long a0, int a1, net.minecraft.class_11908 a2) {
        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (a1 != 0) screen.method_25404(a2);
            if (a1 == 0) class_304.onKey(class_3675.class_307.field_1668.method_1447(a2.comp_4795()), false);
            return;
        }
        // Escape with no screen open in a world opens the pause menu.
        if (a1 == 1 && a2.comp_4795() == 256 && client.field_1687 != null) { client.method_1507(new class_433(true)); return; }
        class_304.onKey(class_3675.class_307.field_1668.method_1447(a2.comp_4795()), a1 != 0);
    }

    /**
     * The game reads and writes the system clipboard through the window, while this keeps the text
     * in a field that starts empty.
     */
    public void method_1455(java.lang.String a0) { clipboard = a0; }
    public java.lang.String method_1460() { return clipboard; }
}
