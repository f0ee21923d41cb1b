// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A block: its id's path, whether it is a full solid cube, its map colour, sounds and default state. */
public class class_2248 {
    /**
     * Any path not listed gets hardness 0 here, so the block breaks at once. In the game each
     * block has its own hardness, such as 50 for obsidian.
     */
    final String path;
    final boolean solid;
    final class_3620 color;
    final class_2498 sounds;
    private class_2680 state;
    public class_2248() { this("air", false, 0, "stone"); }
    class_2248(String path, boolean solid, int color, String sounds) {
        this.path = path;
        this.solid = solid;
        this.color = new class_3620(color);
        this.sounds = new class_2498(sounds);
        this.state = new class_2680(this, java.util.Map.of());
    }
    /** Gives the block a property with its default value. */
    <V extends java.lang.Comparable<V>> class_2248 property(class_2769<V> property, V value) {
        java.util.Map<class_2769<?>, java.lang.Comparable<?>> values = new java.util.LinkedHashMap<>(state.values);
        values.put(property, value);
        state = new class_2680(this, values);
        return this;
    }
    public net.minecraft.class_2680 method_9564() { return state; }
    /** Stand-in helper (not the game's name): how hard the block is to break; 0 breaks at once, below 0 never (a portal). */
    float hardness() {
        return switch (path) {
            case "stone" -> 1.5F; case "diamond_ore" -> 3.0F; case "respawn_anchor" -> 50.0F; case "water", "lava" -> 100.0F; case "nether_portal" -> -1.0F;
            case "magma_block" -> 0.5F; case "glass" -> 0.3F; case "oak_leaves" -> 0.2F; case "snow" -> 0.1F; case "ancient_debris" -> 30.0F; case "powder_snow" -> 0.25F; default -> 0.0F;
        };
    }
    @Override public String toString() { return "Block{minecraft:" + path + "}"; }
}
