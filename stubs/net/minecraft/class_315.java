// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The game options at their defaults: movement, attack and use bindings, perspective, a few option values. */
public class class_315 {
    private static final class_304.class_11900 MOVEMENT = class_304.class_11900.method_74698(class_2960.method_60656("movement"));
    private static final class_304.class_11900 GAMEPLAY = class_304.class_11900.method_74698(class_2960.method_60656("gameplay"));
    private static final class_304.class_11900 MULTIPLAYER = class_304.class_11900.method_74698(class_2960.method_60656("multiplayer"));
    private class_5498 perspective = class_5498.field_26664;
    private final class_7172<java.lang.Integer> viewDistance = new class_7172<>(12);
    private final class_7172<java.lang.Integer> fov = new class_7172<>(70);
    private final class_7172<java.lang.Integer> maxFps = new class_7172<>(120);
    private final class_7172<java.lang.Double> glintStrength = new class_7172<>(0.75);
    /** Read by the lightmap's update. */
    final class_7172<java.lang.Boolean> hideLightningFlashes = new class_7172<>(false);
    final class_7172<java.lang.Double> darknessEffectScale = new class_7172<>(1.0);
    final class_7172<java.lang.Double> gamma = new class_7172<>(0.5);
    private final int menuBlur = 5;
    public class_315() {
        field_1894 = new class_304("key.forward", 87, MOVEMENT);
        field_1913 = new class_304("key.left", 65, MOVEMENT);
        field_1881 = new class_304("key.back", 83, MOVEMENT);
        field_1849 = new class_304("key.right", 68, MOVEMENT);
        field_1903 = new class_304("key.jump", 32, MOVEMENT);
        field_1832 = new class_304("key.sneak", 340, MOVEMENT);
        sprint = new class_304("key.sprint", 341, MOVEMENT);
        field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, GAMEPLAY);
        field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, GAMEPLAY);
        chat = new class_304("key.chat", 84, MULTIPLAYER);
        playerList = new class_304("key.playerlist", 258, MULTIPLAYER);
        // The game's array also holds the inventory, drop, hotbar slot and other bindings, so a
        // loop over it here sees only these eleven and any a mod adds.
        field_1839 = new class_304[] {field_1886, field_1904, field_1894, field_1913, field_1881, field_1849, field_1903, field_1832, sprint, chat, playerList};
    }
    public net.minecraft.class_304 field_1894;
    public net.minecraft.class_304 field_1881;
    public net.minecraft.class_304 field_1913;
    public net.minecraft.class_304 field_1849;
    public net.minecraft.class_304 field_1903;
    public net.minecraft.class_304 field_1832;
    /** Sprints while held walking forward. */
    public final net.minecraft.class_304 sprint;
    /** Opens chat. */
    public final net.minecraft.class_304 chat;
    /** Shows the player list while held. */
    public final net.minecraft.class_304 playerList;
    /** Writes the options file: the stand-in keeps its options in memory only. */
    public void method_1640() {}
    public net.minecraft.class_304 field_1886;
    public net.minecraft.class_304 field_1904;
    /** The menu background blur. */
    public int method_57703() { return menuBlur; }
    public java.lang.String field_1883 = "en_us";
    public void method_31043(net.minecraft.class_5498 a0) { perspective = a0; }
    public net.minecraft.class_5498 method_31044() { return perspective; }
    public boolean field_1842;
    public net.minecraft.class_7172<java.lang.Integer> method_42503() { return viewDistance; }
    public net.minecraft.class_7172<java.lang.Double> method_48581() { return glintStrength; }
    public net.minecraft.class_7172<java.lang.Integer> method_41808() { return fov; }
    public net.minecraft.class_7172<java.lang.Integer> method_42524() { return maxFps; }
    /** Every key binding: the game's, then those mods register (Fabric appends them). */
    public net.minecraft.class_304[] field_1839;
}
