package dev.daldebex.visuals.modules.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_11398;
import net.minecraft.class_4184;
import net.minecraft.class_5636;
import net.minecraft.class_7285;
import net.minecraft.class_9779;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

class ClearFluidFogTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    private static float fogEnd(class_5636 fluid) {
        class_7285 data = new class_7285();
        data.field_60584 = 12F;
        new class_11398().method_42591(data, new class_4184() {
            @Override public class_5636 method_19334() { return fluid; }
        }, null, 16F, new class_9779());
        return data.field_60584;
    }

    @Test
    void underwaterWithClearWaterOnTheFogIsPushedOut() {
        VisualsByDaldebex.config().module("realisticfog").enabled = false;
        VisualsByDaldebex.config().module("clearwater").enabled = true;
        VisualsByDaldebex.config().module("clearlava").enabled = false;
        assertEquals(2_000_000F, fogEnd(class_5636.field_27886));
        assertNotEquals(2_000_000F, fogEnd(class_5636.field_27885));
    }
}
