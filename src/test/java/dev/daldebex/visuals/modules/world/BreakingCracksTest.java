package dev.daldebex.visuals.modules.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import net.minecraft.class_1043;
import net.minecraft.class_1088;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4597;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

class BreakingCracksTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void aCrackStageAskedOfTheBuffersPaintsTheStyledPalette() {
        VisualConfig.ModuleState blocks = VisualsByDaldebex.config().module("blocks");
        blocks.enabled = true;
        blocks.values.put("breakStyle", "Glow");
        blocks.values.put("breakColor", "#FF0000");
        blocks.values.put("breakOpacity", 1.0);
        class_4597.method_22991(null).method_73477(class_1088.field_21772.get(3));
        var palette = (class_1043) class_310.method_1551().method_1531().method_4619(class_2960.method_60655("examplevisuals", "dynamic/breaking_palette"));
        assertEquals(0xFFFF0000, palette.method_4525().method_61940(0, 3));
    }
}
