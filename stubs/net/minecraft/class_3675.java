// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import java.util.Locale;
import org.lwjgl.glfw.GLFW;

/** Input keys named as the game names them: key.keyboard.right.shift, key.mouse.left, key.keyboard.unknown. */
public class class_3675 {
    public static final class_306 field_16237 = new class_306(class_307.field_1668, -1);

    /** The key a name stands for; throws for a name no key has. */
    public static class_306 method_15981(String name) {
        for (class_307 type : class_307.values())
            for (int code = -1; code <= GLFW.GLFW_KEY_LAST; code++) if (type.name(code).equals(name)) return new class_306(type, code);
        throw new IllegalArgumentException("Unknown key name: " + name);
    }

    /** GLFW's key constants (GLFW_KEY_*), read from its class file: reading them by reflection would start GLFW and its native library. */
    private static java.util.Map<String, Integer> keys;

    /** GLFW's key constants by name without the GLFW_KEY_ prefix (RIGHT_SHIFT to 344), GLFW_KEY_LAST left out. */
    public static synchronized java.util.Map<String, Integer> glfwKeys() {
        if (keys != null) return keys;
        java.util.Map<String, Integer> found = new java.util.LinkedHashMap<>();
        try (java.io.InputStream in = GLFW.class.getClassLoader().getResourceAsStream("org/lwjgl/glfw/GLFW.class")) {
            new org.objectweb.asm.ClassReader(in).accept(new org.objectweb.asm.ClassVisitor(org.objectweb.asm.Opcodes.ASM9) {
                @Override public org.objectweb.asm.FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
                    if (name.startsWith("GLFW_KEY_") && !name.equals("GLFW_KEY_LAST") && value instanceof Integer code) found.put(name.substring(9), code);
                    return null;
                }
            }, org.objectweb.asm.ClassReader.SKIP_CODE);
        } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
        return keys = java.util.Collections.unmodifiableMap(found);
    }

    /** GLFW's own constant for a key code, such as RIGHT_SHIFT for 344, or null. */
    public static String glfwName(int code) {
        for (java.util.Map.Entry<String, Integer> e : glfwKeys().entrySet()) if (e.getValue() == code) return e.getKey();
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
