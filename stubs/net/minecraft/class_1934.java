// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Game modes: survival, creative, adventure, spectator. */
public enum class_1934 {
    field_9215("survival"), field_9220("creative"), field_9216("adventure"), field_9219("spectator");
    private final String id;
    class_1934(String id) { this.id = id; }
    public java.lang.String method_8381() { return id; }
}
