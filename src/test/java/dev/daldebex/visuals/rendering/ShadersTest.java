/*
 * Compiles every shader under target/classes/assets with glslangValidator, then checks that each
 * render pipeline and each post-effect pass declares exactly the samplers, uniform blocks and
 * vertex inputs its GLSL uses. Pipelines are found by reflection: classes whose bytes mention the
 * RenderPipeline type are loaded, their static fields are walked and their one-argument static
 * factories are called, and walk gathers every reachable RenderPipeline into an identity set.
 * compile returns preprocessed source, which names scans with regexes, and get reads private
 * pipeline fields by name. The test needs target/classes built and glslangValidator runnable by
 * name.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;

/** Every shader compiles with glslangValidator and declares what its pipeline or post pass declares. */
class ShadersTest {
    /**
     * Paths are relative to the working directory, so the test reads compiled output, not sources.
     */
    private static final Path CLASSES = Path.of("target/classes"), ASSETS = CLASSES.resolve("assets");
    /**
     * Identity sets, so each object is visited once even when it has a custom equals, and distinct
     * pipelines that compare equal are all kept.
     */
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<RenderPipeline> pipelines = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    void everyShaderCompilesAndDeclaresWhatItsPipelineDeclares() throws Exception {
        // BreakingCracks builds its stage pipelines (define BREAK_STAGE) only when a crack layer is asked for.
        try (Stream<Path> files = Files.walk(ASSETS)) {
            // Every .vsh and .fsh file is compiled once with BREAK_STAGE set to 0, so shaders that
            // need that define still build; per-pipeline defines are applied again further down.
            for (Path f : files.filter(p -> p.toString().matches(".*\\.[vf]sh")).toList()) compile(f, Map.of("BREAK_STAGE", 0));
        }
        // The pipelines the mod's classes build once initialised, and those its factories build on demand.
        try (Stream<Path> files = Files.walk(CLASSES.resolve("dev"))) {
            // Mixin classes are left out of the scan.
            for (Path f : files.filter(p -> p.toString().endsWith(".class") && !p.toString().contains("/mixins/")).toList()) {
                // A cheap byte search for the type's internal name keeps classes that never
                // mention RenderPipeline from being loaded and initialised. ISO-8859-1 maps each
                // byte to exactly one char, so the search never trips over invalid UTF-8.
                if (!new String(Files.readAllBytes(f), "ISO-8859-1").contains("com/mojang/blaze3d/pipeline/RenderPipeline")) continue;
                // Turns a path such as dev/x/Y.class into dev.x.Y. forName also runs the class's
                // static initialiser, which builds any pipelines held in static fields.
                Class<?> c = Class.forName(CLASSES.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", ""));
                // Only reference-typed static fields are walked; get(null) works because the field
                // is static.
                for (Field field : c.getDeclaredFields())
                    if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) { field.setAccessible(true); walk(field.get(null), 0); }
                // Static factories that take one argument and return a pipeline are called with
                // sample values: 0, 1 and 2 for an int parameter, false and true otherwise.
                for (Method m : c.getDeclaredMethods())
                    if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == RenderPipeline.class && m.getParameterCount() == 1) {
                        m.setAccessible(true);
                        for (Object arg : m.getParameterTypes()[0] == int.class ? List.of(0, 1, 2) : List.of(false, true)) walk(m.invoke(null, arg), 0);
                    }
            }
        }
        // A floor on the count stops the test from passing when the scan quietly finds almost
        // nothing, for example if the byte check stops matching.
        assertTrue(pipelines.size() > 60, "pipelines found: " + pipelines.size());
        for (RenderPipeline p : pipelines) {
            class_2960 vs = get(p, "vertexShader"), fs = get(p, "fragmentShader");
            // Pipelines whose fragment shader is in the minecraft namespace use the game's own
            // shaders, which aren't in these assets, so they are skipped.
            if (fs.method_12836().equals("minecraft")) continue;
            Map<String, Object> defines = get(p, "defines");
            // Compiled with the pipeline's own defines, so #ifdef branches that add samplers or
            // blocks are read as this pipeline sees them.
            String fragment = compile(ASSETS.resolve(fs.method_12836() + "/shaders/" + fs.method_12832() + ".fsh"), defines);
            Set<String> samplers = names(SAMPLER, fragment), blocks = names(BLOCK, fragment);
            // With a game vertex shader only the fragment side is read, so the check is
            // containment: the pipeline may declare more for the vertex shader but must cover
            // everything the fragment uses.
            if (vs.method_12836().equals("minecraft")) {
                assertTrue(Set.copyOf(get(p, "samplers")).containsAll(samplers) && get(p, "uniforms", Map.class).keySet().containsAll(blocks), p.toString());
                continue;
            }
            String vertex = compile(ASSETS.resolve(vs.method_12836() + "/shaders/" + vs.method_12832() + ".vsh"), defines);
            samplers.addAll(names(SAMPLER, vertex));
            blocks.addAll(names(BLOCK, vertex));
            // With both shaders read, the sets must match exactly both ways; TreeSet makes the
            // comparison ignore order and sorts the failure message.
            assertEquals(new TreeSet<>(get(p, "samplers", List.class)), samplers, p + " samplers");
            assertEquals(new TreeSet<>(get(p, "uniforms", Map.class).keySet()), blocks, p + " uniform blocks");
            // The keys of the vertex format's element map must equal the vertex shader's in
            // declarations.
            Map<String, ?> format = get(get(p, "vertexFormat"), "elements");
            assertEquals(new TreeSet<>(format.keySet()), names(INPUT, vertex), p + " vertex inputs");
        }
        // Post effects: each pass's programs, its inputs as <name>Sampler and its uniform blocks.
        try (Stream<Path> files = Files.list(ASSETS.resolve("visualbyaxolbtc/post_effect"))) {
            for (Path f : files.toList())
                for (JsonElement e : JsonParser.parseString(Files.readString(f)).getAsJsonObject().getAsJsonArray("passes")) {
                    JsonObject pass = e.getAsJsonObject();
                    String fragment = compile(shader(pass, "fragment_shader", ".fsh"), Map.of());
                    // The vertex shader is only compiled for errors; its declarations are not
                    // compared.
                    compile(shader(pass, "vertex_shader", ".vsh"), Map.of());
                    Set<String> inputs = new TreeSet<>();
                    pass.getAsJsonArray("inputs").forEach(i -> inputs.add(i.getAsJsonObject().get("sampler_name").getAsString() + "Sampler"));
                    assertEquals(inputs, names(SAMPLER, fragment), f + " samplers");
                    assertEquals(pass.has("uniforms") ? new TreeSet<>(pass.getAsJsonObject("uniforms").keySet()) : Set.of(), names(BLOCK, fragment), f + " blocks");
                }
        }
    }

    /**
     * All three patterns run on preprocessed source. SAMPLER takes the name after uniform
     * sampler2D, BLOCK the name before the brace of a uniform block, and INPUT the name in an in
     * declaration at the start of a line. Other sampler types are not matched.
     */
    private static final Pattern SAMPLER = Pattern.compile("uniform\\s+sampler2D\\s+(\\w+)"), BLOCK = Pattern.compile("uniform\\s+(\\w+)\\s*\\{"),
            INPUT = Pattern.compile("(?m)^\\s*in\\s+\\w+\\s+(\\w+)\\s*;");

    /**
     * Collects group 1 of every match into a sorted set, which is empty when nothing matches.
     */
    private static Set<String> names(Pattern pattern, String source) {
        Set<String> found = new TreeSet<>();
        for (Matcher m = pattern.matcher(source); m.find(); ) found.add(m.group(1));
        return found;
    }

    /**
     * Resolves a namespaced id such as ns:post/blur to ASSETS/ns/shaders/post/blur plus the
     * extension.
     */
    private static Path shader(JsonObject pass, String key, String extension) {
        class_2960 id = class_2960.method_12829(pass.get(key).getAsString());
        return ASSETS.resolve(id.method_12836() + "/shaders/" + id.method_12832() + extension);
    }

    /** Compiles the file with the defines after #version, as the game does; returns the preprocessed source. */
    private static String compile(Path file, Map<String, Object> defines) throws Exception {
        StringBuilder source = new StringBuilder();
        List<String> lines = Files.readAllLines(file);
        // The first line is taken to be #version, which must stay first, so the defines go right
        // after it; an empty file makes get(0) throw.
        source.append(lines.get(0)).append('\n');
        defines.forEach((k, v) -> source.append("#define ").append(k).append(' ').append(v).append('\n'));
        lines.subList(1, lines.size()).forEach(l -> source.append(l).append('\n'));
        // The .vert or .frag suffix is how glslangValidator chooses the shader stage.
        Path temp = Files.createTempFile("shader", file.toString().endsWith(".vsh") ? ".vert" : ".frag");
        Files.writeString(temp, source);
        String log = run("glslangValidator", temp.toString());
        // Any output containing ERROR fails the test with the whole log; warnings alone pass.
        assertTrue(log.isBlank() || !log.contains("ERROR"), file + ":\n" + log);
        // A second run with -E returns the text with defines and conditionals resolved, and that
        // text is what the regex scans read.
        String preprocessed = run("glslangValidator", "-E", temp.toString());
        Files.delete(temp);
        return preprocessed;
    }

    /**
     * Merges stderr into stdout and reads all of it before waitFor, so a full pipe can't stall the
     * child. The exit code is ignored; only the text is used.
     */
    private static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    /**
     * A graph walk limited in depth. It stops at null, past six levels or at an object already
     * seen. It collects pipelines without descending into them and walks maps, iterables and
     * arrays element by element. Other objects are walked only when their class is in the game's
     * or the mod's packages, through every non-static, non-primitive, non-enum field up the
     * superclass chain.
     */
    private void walk(Object o, int depth) throws Exception {
        if (o == null || depth > 6 || !seen.add(o)) return;
        if (o instanceof RenderPipeline p) { pipelines.add(p); return; }
        if (o instanceof Map<?, ?> m) { for (Object v : m.values()) walk(v, depth + 1); return; }
        if (o instanceof Iterable<?> it) { for (Object v : it) walk(v, depth + 1); return; }
        if (o instanceof Object[] a) { for (Object v : a) walk(v, depth + 1); return; }
        String name = o.getClass().getName();
        // Keeps the walk out of JDK and library internals, which are large and can refuse
        // reflective access.
        if (!name.startsWith("net.minecraft") && !name.startsWith("dev.daldebex")) return;
        for (Class<?> k = o.getClass(); k != Object.class && k != null; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields())
                if (!Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !f.getType().isEnum()) { f.setAccessible(true); walk(f.get(o), depth + 1); }
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String field) throws Exception {
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /**
     * The same read, with the cast checked at once against type, for callers that want a raw Map
     * or List.
     */
    private static <T> T get(Object o, String field, Class<T> type) throws Exception {
        return type.cast(get(o, field));
    }
}
