// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4267 extends net.minecraft.class_4280<net.minecraft.class_4267.class_504> {
    private final class_500 screen;
    public class_4267(net.minecraft.class_500 a0) { super(36); screen = a0; }
    public void method_73369(int a0, int a1, int a2, int a3) { field_22758 = a0; field_22759 = a1; method_46421(a2); method_46419(a3); }
    @Override public int method_25322() { return 305; }
    public void method_25395(net.minecraft.class_4267.class_504 a0) {}
    /** Selecting a row tells the screen, which sets its buttons by it. */
    @Override public void method_20122(net.minecraft.class_4267.class_504 a0) { super.method_20122(a0); screen.selectionChanged(); }
    public void method_20125(net.minecraft.class_641 a0) {
        java.util.List<class_504> rows = new java.util.ArrayList<>();
        for (int i = 0; i < a0.method_2984(); i++) rows.add(new class_4270(screen, a0.method_2982(i)));
        method_25314(rows);
    }
    public static class class_4268 extends net.minecraft.class_4267.class_504 {
        public class_4268() {}
        @Override public void method_25343(net.minecraft.class_332 a0, int a1, int a2, boolean a3, float a4) {}
    }
    public static class class_4270 extends net.minecraft.class_4267.class_504 {
        private final class_642 field_19120;
        private final class_8573 field_19123;
        private final class_500 screen;
        public class_4270(net.minecraft.class_500 a0, net.minecraft.class_642 a1) {
            screen = a0;
            field_19120 = a1;
            field_19123 = class_8573.method_52202(class_310.method_1551().method_1531(), a1.field_3761);
        }
        public net.minecraft.class_642 method_20133() { return field_19120; }
        /** Joins the row's server. */
        public void method_74043() { screen.connect(field_19120); }
        /** The vanilla row's click: a double click joins the server. */
        @Override public boolean method_25402(net.minecraft.class_11909 a0, boolean a1) { if (a1) method_74043(); return true; }
        /** The vanilla row: the icon and the name. */
        @Override public void method_25343(net.minecraft.class_332 a0, int a1, int a2, boolean a3, float a4) {
            // The game's row also draws the server's description, ping and player count; this stub
            // draws only the icon and the name.
            a0.method_25290(class_10799.field_56883, field_19123.method_52201(), method_46426(), method_46427(), 0, 0, 32, 32, 32, 32);
            a0.method_25303(class_310.method_1551().field_1772, field_19120.field_3752, method_46426() + 35, method_46427() + 1, -1);
        }
    }
    public static abstract class class_504 extends net.minecraft.class_350.class_351<class_504> {
        public class_504() {}
    }
}
