// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_355 {
    public class_355() {}
    public net.minecraft.class_2561 field_2153;
    public net.minecraft.class_2561 field_2154;
    /** Draws the player list: the header, each player's name, the footer below, centred in the width. */
    public void method_1919(net.minecraft.class_332 a0, int a1) {
        class_327 font = class_310.method_1551().field_1772;
        int y = 10;
        class_2561 header = field_2153;
        if (header != null) {
            a0.method_27534(font, header, a1 / 2, y, -1);
            y += 9;
        }
        class_310 client = class_310.method_1551();
        // Names stack in one column with no heads, latency icons or background; Minecraft lays
        // entries out in columns.
        if (client.method_1562() != null) for (class_742 player : client.field_1687.method_18456()) {
            a0.method_27534(font, method_1918(client.method_1562().method_2871(player.method_5667())), a1 / 2, y, -1);
            y += 9;
        }
        class_2561 footer = field_2154;
        if (footer != null) a0.method_27534(font, footer, a1 / 2, y + 2, -1);
    }
    /** The entry's name in the list: its profile's name. */
    public net.minecraft.class_2561 method_1918(net.minecraft.class_640 a0) { return class_2561.method_43470(a0.method_2966().name()); }
}
