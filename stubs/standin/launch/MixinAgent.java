// Stand-in for Fabric Loader's class transformation (not shipped): a Java agent that boots Mixin with
// MixinExtras, registers the mod's mixin configs from fabric.mod.json and passes every class of the
// stand-in game and of the mod through Mixin's transformer.
package standin.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Handle;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Only classes that the system class loader defines are mixed, and names under the shared prefixes
 * are skipped, where Fabric's Knot defines game and mod classes through its own class loader and
 * applies Mixin there.
 */
public final class MixinAgent implements ClassFileTransformer {
    private static final List<String> SHARED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
            "com/llamalad7/mixinextras/", "standin/launch/", "org/junit/", "org/apache/maven/", "org/slf4j/", "com/google/gson/", "org/joml/", "org/lwjgl/");
    private static final Pattern INJECTOR = Pattern.compile("(handler|args|modify|redirect|localvar|constant|wrapOperation|wrapWithCondition|modifyExpressionValue|modifyReturnValue|modifyReceiver)\\$[a-z0-9]+\\$.*");
    /** Each injector that found no target point, as "CLASS: injector NAME", for tests to read. */
    public static final List<String> SKIPPED = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static IMixinTransformer transformer;
    private static Method define;

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        // The game has a GLFW window and no console; the stand-in has neither. The mod's GLFW calls
        // reach GLFW uninitialised, which answers as with no key held, instead of LWJGL's check on the
        // null window throwing; native code reading standard input (tinyfd's console fallback where no
        // dialog tool is installed) reads /dev/null, while System.in keeps the host's input lines.
        System.setProperty("org.lwjgl.util.NoChecks", "true");
        detachConsole();
        MediaStandIn.prepare();
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        try (var in = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement config : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        phase.setAccessible(true);
        phase.invoke(null, MixinEnvironment.Phase.INIT);
        phase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = MixinService.factory.createTransformer();
        MixinExtrasBootstrap.init();
        define = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        define.setAccessible(true);
        instrumentation.addTransformer(new MixinAgent());
    }

    private static void detachConsole() throws java.io.IOException {
        com.sun.jna.NativeLibrary c = com.sun.jna.NativeLibrary.getInstance("c");
        int input = c.getFunction("dup").invokeInt(new Object[] {0});
        int none = c.getFunction("open").invokeInt(new Object[] {"/dev/null", 0});
        if (input < 0 || none < 0 || c.getFunction("dup2").invokeInt(new Object[] {none, 0}) < 0) throw new java.io.IOException("standard input cannot be detached");
        System.setIn(new java.io.FileInputStream("/proc/self/fd/" + input));
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (name == null || loader != ClassLoader.getSystemClassLoader() || SHARED.stream().anyMatch(name::startsWith)) return null;
        try {
            byte[] out = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
            defineSynthetic(loader, out);
            if (out != bytes) logUnused(name, out);
            return out;
        } catch (Throwable t) {
            // The JVM would swallow this and load the class unmixed: stop the run instead.
            System.err.println("[stand-in launcher] mixin transformation of " + name + " failed");
            t.printStackTrace();
            Runtime.getRuntime().halt(70);
            return null;
        }
    }

    /** Classes Mixin synthesises (for @ModifyArgs) have no class file: define each one the transformed class names. */
    private static void defineSynthetic(ClassLoader loader, byte[] bytes) throws Exception {
        // Synthetic argument classes are found by scanning the transformed bytes for their names
        // and defined ahead of use, where Fabric's Knot generates one only when that class is
        // first requested.
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        int at = 0;
        while ((at = text.indexOf("org/spongepowered/asm/synthetic/args/Args$", at)) >= 0) {
            int end = at + "org/spongepowered/asm/synthetic/args/Args$".length();
            while (end < text.length() && Character.isDigit(text.charAt(end))) end++;
            String synthetic = text.substring(at, end).replace('/', '.');
            at = end;
            if (findLoaded(loader, synthetic)) continue;
            byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), synthetic);
            if (generated != null) define.invoke(loader, synthetic, generated, 0, generated.length);
        }
    }

    /**
     * An injector whose target point the stand-in doesn't reproduce is merged but never called: say
     * so, and go on with the rest of the class.
     */
    private static void logUnused(String name, byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        Set<String> called = new HashSet<>();
        for (MethodNode method : node.methods)
            for (AbstractInsnNode insn : method.instructions) {
                if (insn instanceof MethodInsnNode call) called.add(call.name);
                if (insn instanceof InvokeDynamicInsnNode indy)
                    for (Object arg : indy.bsmArgs) if (arg instanceof Handle handle) called.add(handle.getName());
            }
        for (MethodNode method : node.methods)
            if (INJECTOR.matcher(method.name).matches() && !called.contains(method.name)) {
                SKIPPED.add(name + ": injector " + method.name);
                System.err.println("[stand-in launcher] " + name + ": injector " + method.name + " found no target point in the stand-in; skipped");
            }
    }

    private static boolean findLoaded(ClassLoader loader, String name) throws Exception {
        Method find = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        find.setAccessible(true);
        return find.invoke(loader, name) != null;
    }
}
