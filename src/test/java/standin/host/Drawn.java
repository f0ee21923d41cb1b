/*
 * Finds where text appears on screen by rendering the open screen once into an anonymous class_332
 * subclass whose text overrides record each string instead of drawing it. Every override goes
 * through put, which keeps the first position per text after the current matrix is applied; the
 * styled variant also keeps the first character's font. texts and font each render afresh, and
 * click looks a text up and sends a host click near its start. A screen must be open, since
 * rendering goes through client.field_1755.
 */
package standin.host;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;
import org.joml.Vector2f;

/** The texts the open screen draws and where they start on the window, for tests that click what a player sees. */
public final class Drawn {
    private Drawn() {}

    /** Each text the open screen draws this frame, with the window position of its first drawing. */
    public static Map<String, Vector2f> texts() { return texts(new LinkedHashMap<>()); }

    /** The font the open screen draws the text in (its first character's), or null where it draws it as a plain string. */
    public static class_11719 font(String text) {
        // Renders afresh on each call. The map is keyed by exact text, so only a whole drawn
        // string matches.
        Map<String, class_11719> fonts = new LinkedHashMap<>();
        texts(fonts);
        return fonts.get(text);
    }

    private static Map<String, Vector2f> texts(Map<String, class_11719> fonts) {
        class_310 client = class_310.method_1551();
        Map<String, Vector2f> at = new LinkedHashMap<>();
        class_332 g = new class_332(client, null, 0, 0) {
            // putIfAbsent keeps the first position when the same text is drawn twice, so a
            // repeated label resolves to where it is drawn first.
            private void put(String text, double x, double y) { at.putIfAbsent(text, method_51448().transformPosition((float) x, (float) y, new Vector2f())); }
            @Override public void method_51430(class_327 f, class_5481 t, int x, int y, int c, boolean s) {
                StringBuilder text = new StringBuilder();
                class_11719[] font = {null};
                // Rebuilds the string one code point at a time; the font comes from the first
                // character's style only, and returning true keeps the walk going.
                t.accept((i, style, cp) -> { if (font[0] == null) font[0] = style.method_27708(); text.appendCodePoint(cp); return true; });
                put(text.toString(), x, y);
                if (font[0] != null) fonts.putIfAbsent(text.toString(), font[0]);
            }
            @Override public void method_51433(class_327 f, String t, int x, int y, int c, boolean s) { put(t, x, y); }
            @Override public void method_51439(class_327 f, class_2561 t, int x, int y, int c, boolean s) { put(t.getString(), x, y); }
            @Override public void method_25300(class_327 f, String t, double x, double y, int c) { put(t, x, y); }
            @Override public void method_27534(class_327 f, class_2561 t, double x, int y, int c) { put(t.getString(), x, y); }
            @Override public void method_25303(class_327 f, String t, double x, int y, int c) { put(t, x, y); }
        };
        // One render pass, with the mouse at 0,0 and partial tick 1, fills both maps.
        client.field_1755.method_25394(g, 0, 0, 1F);
        return at;
    }

    /** Clicks just inside the start of the text the open screen draws; fails when it draws no such text. */
    public static void click(String text) {
        // texts() renders the screen again here, and the error message renders it once more to
        // list what was drawn.
        Vector2f at = texts().get(text);
        if (at == null) throw new AssertionError("no \"" + text + "\" on " + class_310.method_1551().field_1755 + ": " + texts().keySet());
        // Offsets of 2 and 3 put the click just inside the text's top-left corner rather than on
        // its edge.
        Host.input("click " + (at.x + 2) + " " + (at.y + 3));
    }
}
