// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * The client's interaction manager: it knows the player's game mode, survival on joining, and the
 * block the player is breaking: held breaking works at it each tick by the block's hardness (a bare
 * hand: a thirtieth of a block a tick over its hardness), shows its crack stage in the level
 * renderer, and turns it to air once done.
 */
public class class_636 {
    private class_1934 gameMode = class_1934.field_9215;
    private class_2338 breaking;
    private float progress;
    /** Ticks to wait after a block broke before the next one starts. */
    private int delay;
    public class_636() {}
    /** Stops breaking: the progress is lost and the cracks go. */
    public void method_2925() {
        if (breaking != null) class_310.method_1551().field_1769.breaking.remove(breaking);
        breaking = null;
        progress = 0;
    }
    /** Whether a block is being broken. */
    public boolean method_2923() { return breaking != null; }
    public net.minecraft.class_1934 method_2920() { return gameMode; }

    /** Stand-in helper (not the game's name): one tick of breaking the block at the position; true while it works at it. */
    public boolean progress(class_2338 pos) {
        if (delay > 0) { delay--; return true; }
        class_310 client = class_310.method_1551();
        float hardness = client.field_1687.method_8320(pos).method_26204().hardness();
        if (hardness < 0) return false;
        if (!pos.equals(breaking)) { method_2925(); breaking = pos.method_10062(); }
        // Every block gets a bare hand's rate here; the game uses the held tool, and divides by
        // 100 instead of 30 when the block needs a tool the hand lacks.
        progress += hardness == 0 ? 1 : 1 / (hardness * 30);
        if (progress < 1) { client.field_1769.breaking.put(breaking, (int) (progress * 10)); return true; }
        class_2680 state = client.field_1687.method_8320(pos);
        method_2925();
        client.field_1687.method_41928(pos, class_2246.AIR.method_9564(), 11);
        standin.host.Host.print("broke " + state.method_26204().path + " at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260());
        delay = 5;
        return true;
    }
}
