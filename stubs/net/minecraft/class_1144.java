// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The sound manager: records what is played and says so; nothing is heard. */
public class class_1144 {
    private final java.util.Set<class_1113> playing = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    public class_1144() {}
    public boolean method_4877(net.minecraft.class_1113 a0) { return playing.contains(a0); }
    public void method_4870(net.minecraft.class_1113 a0) { playing.remove(a0); }
    public net.minecraft.class_1146 method_4869(net.minecraft.class_2960 a0) { return null; }
    public void method_4873(net.minecraft.class_1113 a0) {
        playing.add(a0);
        standin.host.Host.print("sound: " + (a0 instanceof class_1102 s ? s.field_5448 : a0));
    }
}
