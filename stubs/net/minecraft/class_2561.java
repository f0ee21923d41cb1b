// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_2561 extends net.minecraft.class_5348 {
    default net.minecraft.class_5481 method_30937() {
        String text = getString();
        class_2583 style = method_10866();
        return visitor -> { for (int i = 0; i < text.length(); i++) if (!visitor.accept(i, style, text.charAt(i))) return false; return true; };
    }
    default java.util.List<net.minecraft.class_2561> method_10855() { return java.util.List.of(); }
    net.minecraft.class_7417 method_10851();
    static net.minecraft.class_5250 method_43473() { return new class_5250(""); }
    static net.minecraft.class_5250 method_43470(java.lang.String a0) { return new class_5250(a0); }
    static net.minecraft.class_5250 method_43471(java.lang.String a0) { return new class_5250(a0, new class_2588(a0)); }
    default net.minecraft.class_2583 method_10866() { return class_2583.field_24360; }
    /**
     * Ignores the passed style and visits each part with its own style only, while the game merges
     * each part's style over the passed one.
     */
    default java.util.Optional method_27658(net.minecraft.class_5348.class_5246 a0, net.minecraft.class_2583 a1) {
        for (class_2561 part : java.util.stream.Stream.concat(java.util.stream.Stream.of(this), method_10855().stream()).toList()) {
            String own = part == this ? ((class_5250) this).text : part.getString();
            java.util.Optional<?> r = a0.method_27660(part.method_10866(), own);
            if (r.isPresent()) return r;
        }
        return java.util.Optional.empty();
    }
    default java.lang.String getString() { return ""; }
}
