// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The default skins: Steve (wide) for the plain default, and one of wide Steve or slim Alex by id. */
public class class_1068 {
    public class_1068() {}
    private static net.minecraft.class_8685 skin(String name, net.minecraft.class_7920 model) {
        String kind = model == net.minecraft.class_7920.field_41122 ? "slim" : "wide";
        return new net.minecraft.class_8685(new net.minecraft.class_12079.class_10726(
                net.minecraft.class_2960.method_60656("entity/player/" + kind + "/" + name),
                net.minecraft.class_2960.method_60656("textures/entity/player/" + kind + "/" + name + ".png")),
                null, null, model, true);
    }
    public static net.minecraft.class_8685 method_62620() { return skin("steve", net.minecraft.class_7920.field_41123); }
    /**
     * Only Steve or Alex here, unlike Minecraft, which picks among several default characters,
     * each slim or wide, from the id.
     */
    public static net.minecraft.class_8685 method_4648(java.util.UUID a0) {
        return (a0.hashCode() & 1) == 0 ? method_62620() : skin("alex", net.minecraft.class_7920.field_41122);
    }
}
