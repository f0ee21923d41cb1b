// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The chat: the messages received and the lines shown for them, each shown through method_1815; drawn by the in-game HUD. */
public class class_338 {
    private final java.util.List<class_303> messages = new java.util.ArrayList<>(), shown = new java.util.ArrayList<>();
    public class_338() {}
    /** A message arrives: it is kept and shown, and the host prints the line shown. */
    public void method_1812(class_2561 a0) {
        class_303 line = new class_303(messages.size(), a0, null, null);
        // Every message is kept here; Minecraft's chat drops the oldest messages past a set limit.
        messages.add(line);
        method_1815(line);
        standin.host.Host.print("chat: " + shown.getLast().comp_893().getString());
    }
    /** Draws the last ten lines shown at the bottom left, the newest lowest. */
    public void method_1805(net.minecraft.class_338.class_12233 a0, int a1, int a2, boolean a3) {
        // Lines never fade here and the last argument is ignored; in Minecraft, lines fade with
        // age unless the chat is open.
        for (int i = 0; i < Math.min(10, shown.size()); i++)
            a0.context.method_51439(class_310.method_1551().field_1772, shown.get(shown.size() - 1 - i).comp_893(), 4, a0.context.method_51443() - 48 - i * 9, 0xFFFFFFFF, true);
    }
    /** Shows every message again, as a new line each. */
    public void method_44813() {
        shown.clear();
        messages.forEach(this::method_1815);
    }
    /** Shows a line. */
    public void method_1815(net.minecraft.class_303 a0) { shown.add(a0); }
    /** What the chat draws into. */
    public static class class_12233 {
        final class_332 context;
        public class_12233(class_332 context) { this.context = context; }
    }
}
