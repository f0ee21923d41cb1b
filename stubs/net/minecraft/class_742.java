// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A player on the client: right-handed, wearing the skin the client's skin provider gives its profile. */
public class class_742 extends net.minecraft.class_1657 {
    public class_742(com.mojang.authlib.GameProfile profile) { super(profile); }
    /**
     * Always the right arm in this stub; Minecraft follows the player's main-arm setting.
     */
    public net.minecraft.class_1306 method_6068() { return class_1306.field_6183; }
    /** Whether the skin part shows: the local player shows every part, as the game's default options do. */
    public boolean method_74091(net.minecraft.class_1664 a0) { return true; }
    public net.minecraft.class_8685 method_52814() { return class_310.method_1551().method_1582().method_73544(method_7334(), false).get(); }
}
