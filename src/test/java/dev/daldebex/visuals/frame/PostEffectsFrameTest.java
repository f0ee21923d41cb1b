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
        return Frame.CLIENT.method_62887().method_62941(class_2960.method_60655("visualbyaxolbtc", path), class_9960.field_53902);
    }

    /** How many frames of a few ticks with the module on applied the effect. */
    private static int framesApplying(String module, String path, String... setup) {
        Frame.start(null);
        Frame.run(setup);
        int before = effect(path).applied;
        Frame.run("tick 2");
        assertEquals(before, effect(path).applied, "off, nothing applies it");
        Frame.start(module);
        Frame.run(setup);
        before = effect(path).applied;
        Frame.run("tick 3");
        Frame.stop(module);
        return effect(path).applied - before;
    }

    @Test
    void colourGradingAppliesItsGradeEachFrame() {
        assertEquals(3, framesApplying("grading", "grading"));
        assertEquals(48, effect("grading").field_1497.get(0).field_60123.get("GradeConfig").size(), "the grade's twelve floats in its uniform block");
    }

    @Test
    void depthOfFieldBlursAroundTheFocus() {
        assertTrue(framesApplying("depthoffield", "depth_of_field") > 0);
    }

    @Test
    void eyeAdaptationAdjustsTheExposure() {
        assertTrue(framesApplying("eyeadaptation", "eye_adaptation") > 0);
    }

    @Test
    void volumetricLightShinesFromTheSun() {
        assertTrue(framesApplying("volumetriclight", "volumetric_light_medium", "time noon") > 0);
    }
}
