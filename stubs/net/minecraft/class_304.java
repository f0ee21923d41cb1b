// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A key binding: bound key, pressed state and a count of presses not yet taken. */
public class class_304 {
    /** Every binding made, in order, as the game's options list them. */
    public static final List<class_304> ALL = new ArrayList<>();
    private final String id;
    private final class_3675.class_306 initial;
    private class_3675.class_306 bound;
    private boolean pressed;
    private int presses;

    public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
        this.id = id;
        this.initial = this.bound = type.method_1447(code);
        ALL.add(this);
    }

    public class_304(String id, int code, class_11900 category) { this(id, class_3675.class_307.field_1668, code, category); }

    /** The host's key and mouse handlers: press or release every binding on that key. */
    public static void onKey(class_3675.class_306 key, boolean down) {
        for (class_304 binding : ALL) if (binding.bound.equals(key)) {
            binding.pressed = down;
            if (down) binding.presses++;
        }
    }

    public boolean method_1436() { if (presses == 0) return false; presses--; return true; }
    public boolean method_1415() { return bound.method_1444() < 0; }
    public String method_1428() { return bound.method_1441(); }
    public class_2561 method_16007() { return bound.method_27445(); }
    /**
     * Does nothing here, where the game reads again from the window whether each keyboard
     * binding's key is held.
     */
    public static void method_1426() {}
    public boolean method_1417(class_11908 input) { return bound.method_1442() == class_3675.class_307.field_1668 && bound.method_1444() == input.comp_4795(); }
    public static void method_1437() { for (class_304 binding : ALL) { binding.pressed = false; binding.presses = 0; } }
    public boolean method_1434() { return pressed; }
    public void method_23481(boolean down) { pressed = down; }
    public String method_1431() { return id; }
    public void method_1422(class_3675.class_306 key) { bound = key; }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
