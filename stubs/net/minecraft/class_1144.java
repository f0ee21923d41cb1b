// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The sound manager: knows the events the sounds.json files define, records what is played and says so; nothing is heard. */
public class class_1144 {
    private final java.util.Set<class_1113> playing = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    public class_1144() {}
    public boolean method_4877(net.minecraft.class_1113 a0) { return playing.contains(a0); }
    public void method_4870(net.minecraft.class_1113 a0) { playing.remove(a0); }
    /** The sound event's entry, when its namespace's sounds.json (read through the client's resources) has one; else null. */
    public net.minecraft.class_1146 method_4869(net.minecraft.class_2960 a0) {
        try (var in = new java.io.InputStreamReader(class_310.method_1551().method_1478().open(class_2960.method_60655(a0.method_12836(), "sounds.json")), java.nio.charset.StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(in).getAsJsonObject().has(a0.method_12832()) ? new class_1146() : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }
    public void method_4873(net.minecraft.class_1113 a0) {
        playing.add(a0);
        standin.host.Host.print("sound: " + (a0 instanceof class_1102 s ? s.field_5448 : a0));
    }
}
