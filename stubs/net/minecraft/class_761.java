// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;

/**
 * The level renderer. Each frame: fog from the camera's environment, every entity's render state
 * (the camera's own player only in third person), then a frame graph with the sky pass (celestial
 * bodies at the environment's angles) and the main pass (entities through the dispatcher, the cracks
 * of the blocks being broken, the particles, weather, clouds), Fabric's world render events at their places.
 */
public class class_761 {
    private final class_9975 sky = new class_9975();
    private final class_9976 weather = new class_9976();
    private final class_11398 fog = new class_11398();
    public class_761() {}
    public net.minecraft.class_9960 field_53081 = new class_9960();
    /** This frame's command queue. */
    public final class_11788 queue = new class_11788();
    /** This frame's particle quads. */
    public final class_11944 particles = new class_11944();
    /** The fog data of this frame, and the cloud height and colour it drew. */
    public final class_7285 fogData = new class_7285();
    /** The projection the last frame was drawn with. */
    public final org.joml.Matrix4f projection = new org.joml.Matrix4f();
    public float cloudHeight;
    /** The blocks being broken and their crack stage (0 to 9), as the interaction manager reports them. */
    public final java.util.Map<class_2338, Integer> breaking = new java.util.concurrent.ConcurrentHashMap<>();
    public int cloudColor, fogColor;
    public void method_22710(net.minecraft.class_9922 a0, net.minecraft.class_9779 a1, boolean a2, net.minecraft.class_4184 a3, org.joml.Matrix4f a4, org.joml.Matrix4f a5, org.joml.Matrix4f a6, com.mojang.blaze3d.buffers.GpuBufferSlice a7, org.joml.Vector4f a8, boolean a9) {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        float delta = a1.method_60637(false);
        int chunks = client.field_1690.method_42503().method_41753();
        queue.clear();
        particles.quads.clear();
        projection.set(a5);
        class_4597.class_4598.drawn.clear();
        class_4597.class_4598.vertices.clear();
        fogColor = fog.method_71654(world, a3, chunks, 0.0F);
        fog.method_42591(fogData, a3, world, chunks * 16, a1);
        class_243 eye = a3.method_19326();
        java.util.Map<class_1297, class_10017> states = new java.util.LinkedHashMap<>();
        for (class_1297 entity : world.method_18112())
            if (entity != a3.focused() || a3.thirdPerson()) states.put(entity, client.method_1561().method_72977(entity, delta));
        class_12077 precipitation = new class_12077();
        weather.method_62315(world, (int) world.method_75260(), delta, eye, precipitation);
        WorldRenderEvents.END_EXTRACTION.invoker().endExtraction(new WorldExtractionContext() {});
        class_4587 matrices = new class_4587();
        WorldRenderContext context = new WorldRenderContext() {
            @Override public class_4587 matrices() { return matrices; }
            @Override public class_11659 commandQueue() { return queue; }
        };
        field_53081.field_53091 = client::method_1522;
        class_9909 graph = new class_9909();
        if (a9) method_62200(graph, a3, a7);
        class_12075 camera = new class_12075();
        camera.field_63078 = eye;
        camera.field_63081 = a3.method_23767();
        camera.field_63079 = true;
        graph.method_61911("main").method_61929(() -> {
            WorldRenderEvents.BEFORE_ENTITIES.invoker().beforeEntities(context);
            states.forEach((entity, state) -> {
                class_243 at = entity.method_30950(delta);
                client.method_1561().method_72976(state, camera, at.field_1352 - eye.field_1352, at.field_1351 - eye.field_1351, at.field_1350 - eye.field_1350, matrices, queue);
            });
            breaking.forEach((pos, stage) -> crumbling(client.method_22940().method_23000().method_73477(class_1088.field_21772.get(stage)), pos, eye));
            client.method_22940().method_23000().method_22993();
            client.field_1713.method_74283(particles, a3, delta);
            weather.method_62320(client.method_22940().method_23000(), eye, precipitation);
            weather.method_62319();
            client.method_22940().method_23000().method_22993();
            class_12202 environment = a3.method_75756();
            cloudHeight = ((Number) environment.method_75689(class_12206.field_63748, delta)).floatValue();
            cloudColor = (Integer) environment.method_75689(class_12206.field_64126, delta);
            WorldRenderEvents.END_MAIN.invoker().endMain(context);
        });
        graph.run();
    }
    /** The crack overlay: the block's six faces relative to the camera, the crack texture once across each. */
    private static void crumbling(class_4588 consumer, class_2338 pos, class_243 eye) {
        // The crack always covers the full unit cube, whatever the block's shape; the game lays it
        // over the block's own model.
        for (int axis = 0; axis < 3; axis++) for (int side = 0; side < 2; side++) for (int corner = 0; corner < 4; corner++) {
            float[] p = new float[3];
            p[axis] = side;
            p[(axis + 1) % 3] = corner == 1 || corner == 2 ? 1 : 0;
            p[(axis + 2) % 3] = corner >= 2 ? 1 : 0;
            consumer.method_22912((float) (pos.method_10263() + p[0] - eye.field_1352), (float) (pos.method_10264() + p[1] - eye.field_1351), (float) (pos.method_10260() + p[2] - eye.field_1350))
                    .method_22913(p[(axis + 1) % 3], p[(axis + 2) % 3]);
        }
    }
    /** Adds the sky pass: the celestial bodies at the environment's angles, dimmed by rain. */
    public void method_62200(net.minecraft.class_9909 a0, net.minecraft.class_4184 a1, com.mojang.blaze3d.buffers.GpuBufferSlice a2) {
        class_9916 pass = a0.method_61911("sky");
        field_53081.field_53091 = pass.method_61933(field_53081.field_53091);
        pass.method_61929(() -> {
            class_12202 environment = a1.method_75756();
            float delta = class_310.method_1551().method_61966().method_60637(false);
            float rain = a1.world() != null ? a1.world().method_8430(delta) : 0.0F;
            sky.method_62307(new class_4587(), ((Number) environment.method_75689(class_12206.field_64340, delta)).floatValue(),
                    ((Number) environment.method_75689(class_12206.field_64341, delta)).floatValue(), environment.method_75689(class_12206.field_64342, delta),
                    null, 1.0F - rain, ((Number) environment.method_75689(class_12206.field_64344, delta)).floatValue());
        });
    }
    /** The packed light at the position: sky light times 16 in bits 16 to 23, block light (none on the stand-in) in the low byte. */
    public static int method_23794(net.minecraft.class_1920 a0, net.minecraft.class_2338 a1) { return a0 instanceof class_638 world ? world.method_8314(class_1944.field_9284, a1) * 16 << 16 : 0; }
}
