// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4185 extends net.minecraft.class_339 {
    private final class_4241 action;
    public class_4185() { this(0, 0, 0, 0, class_2561.method_43473(), b -> {}); }
    public class_4185(int x, int y, int width, int height, class_2561 message, class_4241 action) { super(x, y, width, height, message); this.action = action; }
    /**
     * The click and its double-click flag are ignored, and null is passed on as the input, where
     * the game's button hands the click it got to its press method.
     */
    @Override public void method_25348(class_11909 a0, boolean a1) { method_25306(null); }
    /** The button's sprite (lit while hovered or focused, dimmed while inactive), then its label centred on it. */
    @Override protected void method_48579(class_332 a0, int a1, int a2, float a3) {
        String sprite = !field_22763 ? "widget/button_disabled" : method_49606() || method_25370() ? "widget/button_highlighted" : "widget/button";
        a0.method_52707(class_10799.field_56883, class_2960.method_60656(sprite), method_46426(), method_46427(), field_22758, field_22759, Math.round(field_22765 * 255) << 24 | 0xFFFFFF);
        a0.method_27534(class_310.method_1551().field_1772, method_25369(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, field_22763 ? -1 : 0xFFA0A0A0);
    }
    public void method_25306(net.minecraft.class_11907 a0) { action.onPress(this); }
    public static net.minecraft.class_4185.class_7840 method_46430(net.minecraft.class_2561 a0, net.minecraft.class_4185.class_4241 a1) { return new class_7840(a0, a1); }
    public static interface class_4241 {
        void onPress(net.minecraft.class_4185 a0);
    }
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 action;
        private int x, y, width = 150, height = 20;
        public class_7840(net.minecraft.class_2561 a0, net.minecraft.class_4185.class_4241 a1) { message = a0; action = a1; }
        public net.minecraft.class_4185.class_7840 method_46432(int a0) { width = a0; return this; }
        public net.minecraft.class_4185.class_7840 method_46434(int a0, int a1, int a2, int a3) { x = a0; y = a1; width = a2; height = a3; return this; }
        public net.minecraft.class_4185.class_7840 method_46433(int a0, int a1) { x = a0; y = a1; return this; }
        public net.minecraft.class_4185.class_7840 method_46437(int a0, int a1) { width = a0; height = a1; return this; }
        public net.minecraft.class_4185 method_46431() { return new class_4185(x, y, width, height, message, action); }
    }
}
