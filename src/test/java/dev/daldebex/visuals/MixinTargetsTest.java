/*
 * Reads the mod's mixin config and parses each listed mixin class with ASM to collect the classes
 * its @Mixin annotation targets, then loads and initialises every target. The test fails if a
 * target cannot be loaded, if 50 or fewer targets are found, or if MixinAgent.SKIPPED is not
 * empty.
 */
package dev.daldebex.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import standin.launch.MixinAgent;

/** Every class the mixin config targets loads under the launcher, and every injector of the mod finds its point there. */
class MixinTargetsTest {
    @Test
    void everyInjectorFindsItsTargetPoint() throws Exception {
        JsonObject config;
        try (var in = new InputStreamReader(ClassLoader.getSystemResourceAsStream("visualbyaxolbtc.mixins.json"), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(in).getAsJsonObject();
        }
        Set<String> targets = new TreeSet<>();
        // Both the "mixins" and the "client" arrays are read, and a missing array is passed over.
        for (String side : List.of("mixins", "client"))
            if (config.has(side))
                for (JsonElement mixin : config.getAsJsonArray(side)) {
                    // Joins the package and the mixin name and turns dots into slashes, so package
                    // a.b with mixin c.D gives a/b/c/D.class.
                    String path = (config.get("package").getAsString() + "." + mixin.getAsString()).replace('.', '/') + ".class";
                    ClassNode node = new ClassNode();
                    try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
                        // SKIP_CODE skips the method bodies, since only the class annotations are
                        // needed.
                        new ClassReader(in.readAllBytes()).accept(node, ClassReader.SKIP_CODE);
                    }
                    // @Mixin is kept only in the class file, so it appears among the invisible
                    // annotations, whose values list alternates names and values.
                    for (AnnotationNode annotation : node.invisibleAnnotations)
                        if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;"))
                            for (int i = 0; i < annotation.values.size(); i += 2)
                                if (List.of("value", "targets").contains(annotation.values.get(i))) for (Object target : (List<?>) annotation.values.get(i + 1)) {
                                    // Class literals arrive as ASM Types and string targets in
                                    // slash form; both are stored as dotted names, and the TreeSet
                                    // drops duplicates.
                                    if (target instanceof Type type) targets.add(type.getClassName());
                                    if (target instanceof String name) targets.add(name.replace('/', '.'));
                                }
                }
        // Loading with initialisation throws for any target that cannot be found or initialised,
        // which fails the test.
        for (String target : targets) Class.forName(target, true, ClassLoader.getSystemClassLoader());
        // The lower bound catches a config read that yields almost no targets.
        assertTrue(targets.size() > 50, targets.toString());
        assertEquals(List.of(), MixinAgent.SKIPPED);
    }
}
