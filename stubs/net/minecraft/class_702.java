// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;

/**
 * The particles of the client's world. A particle is made by the factory registered for its type
 * (with the sprites its assets/NS/particles/NAME.json lists, from the particle atlas), or is a plain
 * sprite particle for a game type (the missing sprite: the stand-in has no game art); the stand-in loop
 * ticks them until they die and drops them when the world changes; the level renderer draws them.
 */
public class class_702 {
    private final List<class_703> particles = new ArrayList<>();
    private final Map<class_2396<?>, class_707<?>> factories = new HashMap<>();
    private class_638 world;

    public class_702() {}
    /** Draws the living particles: each sprite particle adds its quad to the frame's batch (the level renderer's). */
    public void method_74283(class_11944 batch, class_4184 camera, float delta) {
        for (class_703 particle : List.copyOf(particles)) if (particle instanceof class_3940 sprite) sprite.method_3074(batch, camera, delta);
    }
    /** Emits the effect from the entity for 3 ticks. */
    public void method_3061(net.minecraft.class_1297 a0, net.minecraft.class_2394 a1) { method_3058(new class_733(class_310.method_1551().field_1687, a0, a1)); }
    /** Emits the effect from the entity for the number of ticks. */
    public void method_3051(net.minecraft.class_1297 a0, net.minecraft.class_2394 a1, int a2) { method_3058(new class_733(class_310.method_1551().field_1687, a0, a1, a2)); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public net.minecraft.class_703 method_3056(net.minecraft.class_2394 a0, double a1, double a2, double a3, double a4, double a5, double a6) {
        class_638 world = class_310.method_1551().field_1687;
        if (world == null) return null;
        // A type with no registered factory gets a missing-sprite particle in this stub; Minecraft
        // creates no particle for it.
        class_707 factory = factories.computeIfAbsent(a0.method_10295(), class_702::factory);
        class_703 particle = factory.method_3090(a0, world, a1, a2, a3, a4, a5, a6, class_5819.method_43047());
        if (particle != null) method_3058(particle);
        return particle;
    }
    public void method_3058(net.minecraft.class_703 a0) {
        if (a0.world != null) particles.add(a0);
    }

    /** Stand-in loop step (not the game's name): ticks every particle and drops the dead ones. */
    public void tick() {
        class_638 now = class_310.method_1551().field_1687;
        if (now != world) { particles.clear(); world = now; }
        for (class_703 particle : List.copyOf(particles)) particle.method_3070();
        particles.removeIf(particle -> !particle.alive());
    }
    /** Stand-in helper (not the game's name): the living particles, for tests. */
    public List<class_703> particles() { return List.copyOf(particles); }

    private static class_707<?> factory(class_2396<?> type) {
        if (type == class_2398.EXPLOSION_EMITTER) return (effect, world, x, y, z, vx, vy, vz, random) -> new class_689(world, x, y, z, class_2398.EXPLOSION);
        ParticleFactoryRegistry.PendingParticleFactory<?> pending = ParticleFactoryRegistry.getInstance().get((class_2396) type);
        if (pending == null) {
            class_1058 missing = ((class_1059) class_310.method_1551().method_1531().method_4619(class_1059.field_17898)).method_4608(class_2960.method_60656("missingno"));
            return (effect, world, x, y, z, vx, vy, vz, random) -> {
                class_703 particle = new class_3940(world, x, y, z, missing);
                particle.method_34753(vx, vy, vz);
                return particle;
            };
        }
        return pending.create(new class_4002(sprites(type)));
    }

    @SuppressWarnings("unchecked")
    private static List<class_1058> sprites(class_2396<?> type) {
        class_2960 id = class_7923.field_41180.method_10221(type);
        class_1059 atlas = (class_1059) class_310.method_1551().method_1531().method_4619(class_1059.field_17898);
        List<class_1058> sprites = new ArrayList<>();
        String json = "assets/" + id.method_12836() + "/particles/" + id.method_12832() + ".json";
        // Reads the definition straight off the class path in this stub; Minecraft loads it
        // through the resource manager, so resource packs can replace it.
        try (java.io.Reader in = new java.io.InputStreamReader(class_702.class.getClassLoader().getResourceAsStream(json), java.nio.charset.StandardCharsets.UTF_8)) {
            for (var texture : com.google.gson.JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("textures"))
                sprites.add(atlas.method_4608(class_2960.method_60654(texture.getAsString())));
        } catch (java.io.IOException | NullPointerException e) {
            throw new IllegalStateException("no particle definition " + json, e);
        }
        return sprites;
    }
}
