// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A stack of transforms: each entry a position matrix and the normal matrix that goes with it. */
public class class_4587 {
    private final java.util.ArrayDeque<class_4665> stack = new java.util.ArrayDeque<>();

    public class_4587() { stack.push(new class_4665(new org.joml.Matrix4f(), new org.joml.Matrix3f())); }
    public void method_46416(float x, float y, float z) { method_23760().method_23761().translate(x, y, z); }
    /** Push a copy of the top. */
    public void method_22903() {
        class_4665 top = method_23760();
        stack.push(new class_4665(new org.joml.Matrix4f(top.position), new org.joml.Matrix3f(top.normal)));
    }
    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }
    public void method_22905(float x, float y, float z) {
        class_4665 top = method_23760();
        top.position.scale(x, y, z);
        // A non-uniform scale with a zero factor leaves the normal matrix unchanged in this stub,
        // whereas the game's pose stack still divides the normal matrix by each factor.
        if (Math.abs(x) == Math.abs(y) && Math.abs(y) == Math.abs(z)) {
            if (x < 0 || y < 0 || z < 0) top.normal.scale(Math.signum(x), Math.signum(y), Math.signum(z));
        } else if (x != 0 && y != 0 && z != 0) top.normal.scale(1 / x, 1 / y, 1 / z);
    }
    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }
    public void method_22907(org.joml.Quaternionf rotation) {
        class_4665 top = method_23760();
        top.position.rotate(rotation);
        top.normal.rotate(rotation);
    }
    public void method_34426() {
        class_4665 top = method_23760();
        top.position.identity();
        top.normal.identity();
    }
    public void method_61958(net.minecraft.class_243 offset) { method_22904(offset.field_1352, offset.field_1351, offset.field_1350); }
    public net.minecraft.class_4587.class_4665 method_23760() { return stack.peek(); }

    /** One entry. */
    public static class class_4665 {
        private final org.joml.Matrix4f position;
        private final org.joml.Matrix3f normal;

        class_4665(org.joml.Matrix4f position, org.joml.Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }
        /** Scales the entry (the normal matrix the inverse way). */
        public void method_67800(float x, float y, float z) {
            position.scale(x, y, z);
            normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
        /** Transforms a normal into dest and normalises it. */
        public void method_56821(org.joml.Vector3fc normal, org.joml.Vector3f dest) { this.normal.transform(normal, dest).normalize(); }
        public org.joml.Matrix4f method_23761() { return position; }
        public org.joml.Matrix3f method_23762() { return normal; }
    }
    public static class class_4674 {
        public class_4674() {}
        public org.joml.Matrix4f method_23761() { return new org.joml.Matrix4f(); }
    }
}
