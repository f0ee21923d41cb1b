/*
 * Checks that post effects run and receive their settings. It counts how often each effect was
 * applied and reads floats from the uniform blocks of its first pass. effect looks an effect up by
 * the mod's namespace and a path. framesApplying compares the applied counter across ticks with
 * the module off and then on. uniform reads one float at a byte offset. Options are changed with
 * Frame.set before the frames run and restored afterwards from the values it returned.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_9960;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The post effects each frame applies over the world, built from the mod's post-effect JSON. */
class PostEffectsFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    private static class_279 effect(String path) {
        // The effect is looked up again on each call, so every counter read comes from whatever
        // instance the lookup returns at that moment.
        return Frame.CLIENT.method_62887().method_62941(class_2960.method_60655("visualbyaxolbtc", path), class_9960.field_53902);
    }

    /** How many frames of a few ticks with the module on applied the effect. */
    private static int framesApplying(String module, String path, String... setup) {
        Frame.start(null);
        // The setup also runs with no module, so the off check sees the same world state, such as
        // the time of day.
        Frame.run(setup);
        int before = effect(path).applied;
        Frame.run("tick 2");
        assertEquals(before, effect(path).applied, "off, nothing applies it");
        Frame.start(module);
        Frame.run(setup);
        before = effect(path).applied;
        // Three ticks: a module that applies its effect once per frame yields 3, as the grading
        // test expects.
        Frame.run("tick 3");
        Frame.stop(module);
        return effect(path).applied - before;
    }

    @Test
    void colourGradingAppliesItsGradeEachFrame() {
        assertEquals(3, framesApplying("grading", "grading"));
        // 48 bytes is twelve 4-byte floats (12 × 4 = 48).
        assertEquals(48, effect("grading").field_1497.get(0).field_60123.get("GradeConfig").size(), "the grade's twelve floats in its uniform block");
    }

    /** Whether volumetric light applies at midnight, a tenth of a second after it began to fade in. */
    private static boolean shinesAtMidnight() throws InterruptedException {
        Frame.start("volumetriclight");
        Frame.run("time midnight", "tick");
        // The sleep lets the fade-in, which runs in real time, get under way before the tick that
        // is counted.
        Thread.sleep(100);
        int before = effect("volumetric_light_medium").applied;
        Frame.run("tick");
        Frame.stop("volumetriclight");
        // Returns true if the single tick after the sleep applied the effect at least once.
        return effect("volumetric_light_medium").applied > before;
    }

    /** The float at the byte offset of the uniform block the effect's first pass last read. */
    private static float uniform(String path, String block, int offset) {
        // getFloat takes an absolute byte offset, so offsets count bytes from the block's start;
        // for example, 16 is the fifth float.
        return effect(path).field_1497.get(0).field_60123.get(block).bytes().getFloat(offset);
    }

    @Test
    void depthOfFieldBlursAroundTheFocus() {
        Object blur = Frame.set("depthoffield", "blur", 7.5);
        assertTrue(framesApplying("depthoffield", "depth_of_field") > 0);
        // 72 = 64 bytes of matrix + 2 × 4 bytes of floats; 7.5 is exact as a float, so comparing
        // it as a double works.
        assertEquals(7.5, uniform("depth_of_field", "FocusConfig", 72), "the blur strength after the 64 bytes of the matrix and two floats");
        Frame.set("depthoffield", "blur", blur);
    }

    @Test
    void eyeAdaptationAdjustsTheExposure() {
        Object strength = Frame.set("eyeadaptation", "strength", 0.75);
        assertTrue(framesApplying("eyeadaptation", "eye_adaptation") > 0);
        // 16 = four 4-byte floats, the size of one 16-byte row.
        assertEquals(0.75, uniform("eye_adaptation", "ExposureConfig", 16), "the exposure strength opens the second row");
        Frame.set("eyeadaptation", "strength", strength);
    }

    @Test
    void volumetricLightShinesFromTheSunAndAtNightTheMoon() throws InterruptedException {
        Object intensity = Frame.set("volumetriclight", "intensity", 1.5), sunOnly = Frame.set("volumetriclight", "sunOnly", true);
        assertTrue(framesApplying("volumetriclight", "volumetric_light_medium", "time noon") > 0);
        // 144 = two 64-byte matrices (128) + one 16-byte row (16).
        assertEquals(1.5, uniform("volumetric_light_medium", "LightConfig", 144), "the intensity after the two matrices and the light's row");
        // 132 is the second float of the light's row, which starts at 128; the check allows 0.01
        // either side of 1.
        assertEquals(1, uniform("volumetric_light_medium", "LightConfig", 132), 0.01, "the sun stands overhead");
        // At midnight "Sunlight Only" leaves the night dark; off, the light comes from the moon overhead.
        assertTrue(!shinesAtMidnight());
        Frame.set("volumetriclight", "sunOnly", false);
        assertTrue(shinesAtMidnight());
        assertEquals(1, uniform("volumetric_light_medium", "LightConfig", 132), 0.01, "the moon stands overhead");
        // Both options are restored from the values Frame.set returned at the start of the test.
        Frame.set("volumetriclight", "intensity", intensity);
        Frame.set("volumetriclight", "sunOnly", sunOnly);
    }
}
