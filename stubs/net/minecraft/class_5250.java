// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5250 implements net.minecraft.class_2561 {
    final String text;
    private final class_7417 content;
    private class_2583 style = class_2583.field_24360;
    private final java.util.List<class_2561> siblings = new java.util.ArrayList<>();
    public class_5250() { this(""); }
    public class_5250(String text) { this(text, new class_7417() {}); }
    /** Text with its content (a translatable key); with no language loaded it shows as the text given. */
    class_5250(String text, class_7417 content) { this.text = text; this.content = content; }
    @Override public net.minecraft.class_7417 method_10851() { return content; }
    public net.minecraft.class_5250 method_10862(net.minecraft.class_2583 a0) { style = a0; return this; }
    public net.minecraft.class_5250 method_10852(net.minecraft.class_2561 a0) { siblings.add(a0); return this; }
    @Override public net.minecraft.class_2583 method_10866() { return style; }
    @Override public java.util.List<net.minecraft.class_2561> method_10855() { return siblings; }
    @Override public String getString() { StringBuilder b = new StringBuilder(text); for (class_2561 s : siblings) b.append(s.getString()); return b.toString(); }
    /**
     * Gives the plain string here; the game's version describes the content, the siblings and the
     * style instead.
     */
    @Override public String toString() { return getString(); }
}
