// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The text renderer: text is drawn through it in the font it takes for each character's style; it measures at a fixed width a character. */
public class class_327 {
    public class_327() {}
    /** The font whose glyphs draw text of this font: the font itself (the stand-in's glyphs are all CHAR_WIDTH wide). */
    public net.minecraft.class_11719 method_72732(net.minecraft.class_11719 a0) { return a0; }
    /** Every character is this many pixels wide. */
    public static final int CHAR_WIDTH = 6;
    public int method_30880(net.minecraft.class_5481 a0) { int[] n = {0}; a0.accept((i, s, c) -> { n[0]++; return true; }); return n[0] * CHAR_WIDTH; }
    public float method_27525(net.minecraft.class_5250 a0) { return a0.getString().length() * CHAR_WIDTH; }
    public net.minecraft.class_2561 method_1714(net.minecraft.class_2561 a0, int a1) { return class_2561.method_43470(method_27523(a0.getString(), a1)); }
    public int method_1727(java.lang.String a0) { return a0.length() * CHAR_WIDTH; }
    public java.lang.String method_27523(java.lang.String a0, int a1) { return a0.substring(0, Math.min(a0.length(), Math.max(0, a1) / CHAR_WIDTH)); }
    /** Wraps the text at spaces into lines no wider than the width (a longer word has a line of its own). */
    public java.util.List<net.minecraft.class_5481> method_1728(net.minecraft.class_5348 a0, int a1) {
        java.util.List<class_5481> lines = new java.util.ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Text that is not a class_2561 wraps here as one empty line. Minecraft wraps any such
        // text and keeps its styles.
        for (String word : (a0 instanceof class_2561 t ? t.getString() : "").split(" ")) {
            if (line.length() > 0 && (line.length() + 1 + word.length()) * CHAR_WIDTH > a1) { lines.add(class_2561.method_43470(line.toString()).method_30937()); line.setLength(0); }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        lines.add(class_2561.method_43470(line.toString()).method_30937());
        return lines;
    }
}
