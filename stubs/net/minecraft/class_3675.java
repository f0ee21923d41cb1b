// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import java.lang.reflect.Field;
import java.util.Locale;
import org.lwjgl.glfw.GLFW;

/** Input keys named as the game names them: key.keyboard.right.shift, key.mouse.left, key.keyboard.unknown. */
public class class_3675 {
    public static final class_306 field_16237 = new class_306(class_307.field_1668, -1);

    public static class_306 method_15981(String name) {
        for (class_307 type : class_307.values())
            for (int code = -1; code <= GLFW.GLFW_KEY_LAST; code++) if (type.name(code).equals(name)) return new class_306(type, code);
        return field_16237;
    }

    /** GLFW's own constant for a key code, such as RIGHT_SHIFT for 344, or null. */
    public static String glfwName(int code) {
        for (Field f : GLFW.class.getFields())
            try { if (f.getName().startsWith("GLFW_KEY_") && f.getType() == int.class && f.getInt(null) == code && !f.getName().equals("GLFW_KEY_LAST")) return f.getName().substring(9); }
            catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        return null;
    }

    public record class_306(class_307 method_1442, int method_1444) {
        public String method_1441() { return method_1442.name(method_1444); }
        public class_2561 method_27445() { return class_2561.method_43470(method_1441()); }
    }

    public enum class_307 {
        field_1668, field_1672;

        String name(int code) {
            if (code < 0) return "key.keyboard.unknown";
            if (this == field_1672) return code == 0 ? "key.mouse.left" : code == 1 ? "key.mouse.right" : code == 2 ? "key.mouse.middle" : "key.mouse." + (code + 1);
            String glfw = glfwName(code);
            return glfw == null ? "key.keyboard.unknown" : "key.keyboard." + glfw.toLowerCase(Locale.ROOT).replace('_', '.');
        }

        public class_306 method_1447(int code) { return new class_306(this, code); }
    }
}
