// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10444 {
    /** The boxes (model units, 0 to 1) of the layers the item model put in this state. */
    private final java.util.List<class_238> layers = new java.util.ArrayList<>();
    public class_10444() {}
    /** The item model adds a layer with its model's box. */
    public void layer(class_238 box) { layers.add(box); }
    public void method_65604(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, int a3, int a4) {}
    public void method_70947() {}
    public void method_65605() { layers.clear(); }
    public boolean method_65606() { return layers.isEmpty(); }
    /** The box around every layer; an empty state's is an empty box at the origin. */
    public net.minecraft.class_238 method_72173() {
        return layers.stream().reduce(class_238::method_991).orElse(new class_238(0, 0, 0, 0, 0, 0));
    }
    public static class class_10445 {
        public class_10445() {}
        public static net.minecraft.class_10444.class_10445 field_55341;
    }
    public static class class_10446 {
        public class_10446() {}
        public net.minecraft.class_10444 field_55345;
        /** The layer's display transform, and its model. */
        private final class_804 transform = new class_804();
        private final class_3879 model = new class_3879<>();
        /** Submits the layer's model under its display transform. */
        public void method_65614(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, int a3, int a4) {
            a0.method_22903();
            transform.method_23075(false, a0.method_23760());
            a1.method_73490(model, this, a0, class_4722.method_24074(), a2, a3, a4, null, 0, null);
            a0.method_22909();
        }
    }
}
