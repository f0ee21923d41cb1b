// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A text field: holds its text, takes typed characters and Backspace while focused, tells its listener. */
public class class_342 extends net.minecraft.class_339 {
    private String text = "";
    private int maxLength = 32;
    private java.util.function.Consumer<String> listener = s -> {};
    public class_342() {}
    public class_342(class_327 a0, int a1, int a2, int a3, int a4, net.minecraft.class_2561 a5) { super(a1, a2, a3, a4, a5); }
    public void method_1880(int a0) { maxLength = a0; }
    public void method_1888(boolean a0) {}
    public void method_1868(int a0) {}
    public void method_1858(boolean a0) {}
    public void method_71503(boolean a0) {}
    public void method_47404(net.minecraft.class_2561 a0) {}
    public void method_1863(java.util.function.Consumer<java.lang.String> a0) { listener = a0; }
    public java.lang.String method_1882() { return text; }
    public void method_1852(java.lang.String a0) { text = a0.length() > maxLength ? a0.substring(0, maxLength) : a0; listener.accept(text); }
    @Override public boolean method_25400(class_11905 a0) {
        // Typing appends at the end and Backspace removes the last character; Minecraft's field
        // edits at its cursor and selection.
        if (!method_25370() || !a0.method_74227() || text.length() >= maxLength) return false;
        method_1852(text + a0.method_74226());
        return true;
    }
    @Override public boolean method_25404(class_11908 a0) {
        if (!method_25370() || a0.comp_4795() != 259 || text.isEmpty()) return false;
        method_1852(text.substring(0, text.offsetByCodePoints(text.length(), -1)));
        return true;
    }
}
