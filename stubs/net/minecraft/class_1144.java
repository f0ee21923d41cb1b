// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * The sound manager: knows the events the sounds.json files define, records what is played and says so; nothing is
 * heard. Each tick the tickable sounds tick; a sound is dropped once it is done, or, when it does not repeat, once its
 * file (its event's first in sounds.json, an Ogg Vorbis file) has played through.
 */
public class class_1144 {
    private final java.util.Map<class_1113, Integer> playing = java.util.Collections.synchronizedMap(new java.util.IdentityHashMap<>());
    public class_1144() {}
    public boolean method_4877(net.minecraft.class_1113 a0) { return playing.containsKey(a0); }
    public void method_4870(net.minecraft.class_1113 a0) { playing.remove(a0); }
    /** The sound event's entry, when its namespace's sounds.json (read through the client's resources) has one; else null. */
    public net.minecraft.class_1146 method_4869(net.minecraft.class_2960 a0) { return entry(a0) != null ? new class_1146() : null; }
    private static com.google.gson.JsonObject entry(class_2960 id) {
        try (var in = new java.io.InputStreamReader(class_310.method_1551().method_1478().open(class_2960.method_60655(id.method_12836(), "sounds.json")), java.nio.charset.StandardCharsets.UTF_8)) {
            com.google.gson.JsonElement entry = com.google.gson.JsonParser.parseReader(in).getAsJsonObject().get(id.method_12832());
            return entry != null ? entry.getAsJsonObject() : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }
    public void method_4873(net.minecraft.class_1113 a0) {
        playing.put(a0, a0 instanceof class_1102 s ? ticks(s.field_5448) : 0);
        standin.host.Host.print("sound: " + (a0 instanceof class_1102 s ? s.field_5448 : a0));
    }
    /** What is playing now, with the ticks each has left. */
    public java.util.Map<class_1113, Integer> playing() { synchronized (playing) { return new java.util.IdentityHashMap<>(playing); } }
    /** One tick: tickable sounds tick, then those done or played through are dropped. */
    public void tick() {
        for (class_1113 sound : playing().keySet()) {
            if (sound instanceof class_1117 tickable) tickable.method_16896();
            boolean repeats = sound instanceof class_1102 s && s.field_5446;
            if (sound instanceof class_1101 s && s.done || !repeats && playing.merge(sound, -1, Integer::sum) <= 0) playing.remove(sound);
        }
    }
    /** The ticks the event's first sound file plays: its last Ogg page's sample position over the Vorbis header's rate; 0 without one. */
    private static int ticks(class_2960 event) {
        com.google.gson.JsonObject entry = entry(event);
        if (entry == null || !entry.has("sounds") || entry.getAsJsonArray("sounds").isEmpty()) return 0;
        // Always the first file, unlike the game, which picks one of the event's sounds by weight
        // each time it plays.
        com.google.gson.JsonElement first = entry.getAsJsonArray("sounds").get(0);
        class_2960 name = class_2960.method_60654(first.isJsonObject() ? first.getAsJsonObject().get("name").getAsString() : first.getAsString());
        try (var in = class_310.method_1551().method_1478().open(class_2960.method_60655(name.method_12836(), "sounds/" + name.method_12832() + ".ogg"))) {
            java.nio.ByteBuffer ogg = java.nio.ByteBuffer.wrap(in.readAllBytes()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            int rate = ogg.getInt(27 + (ogg.get(26) & 0xFF) + 12);
            int last = new String(ogg.array(), java.nio.charset.StandardCharsets.ISO_8859_1).lastIndexOf("OggS");
            return (int) Math.ceil(ogg.getLong(last + 6) * 20.0 / rate);
        } catch (java.io.IOException | RuntimeException e) {
            return 0;
        }
    }
}
