// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A player's entry in the connection's player list: the profile and the measured latency in milliseconds. */
public class class_640 {
    private final com.mojang.authlib.GameProfile profile;
    private final int latency;
    public class_640(com.mojang.authlib.GameProfile profile, int latency) { this.profile = profile; this.latency = latency; }
    public int method_2959() { return latency; }
    public com.mojang.authlib.GameProfile method_2966() { return profile; }
}
