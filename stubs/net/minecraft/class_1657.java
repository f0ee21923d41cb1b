// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A player: its profile (whose id is the player's), abilities and inventory. */
public class class_1657 extends net.minecraft.class_1309 {
    private final com.mojang.authlib.GameProfile profile;
    private final class_1656 abilities = new class_1656();
    private final class_1661 inventory = new class_1661();
    public class_1657(com.mojang.authlib.GameProfile profile) {
        this.profile = profile;
        uuid(profile.id());
        type(profile.name(), 0.6F, 1.8F, 1.62F);
    }
    public com.mojang.authlib.GameProfile method_7334() { return profile; }
    public net.minecraft.class_1656 method_31549() { return abilities; }
    public net.minecraft.class_1661 method_31548() { return inventory; }
    /**
     * Adds nothing to the inherited name, whereas Minecraft decorates it with the player's team.
     */
    @Override public net.minecraft.class_2561 method_5476() { return super.method_5476(); }
}
