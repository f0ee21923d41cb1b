// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;

/** The in-game HUD: the HUD elements added first, the crosshair, the experience bar, the chat and the player list while its key is held, then those added last. */
public class class_329 {
    private final class_11224 experienceBar = new class_11224();
    /** The player list, with the header and footer the server set. */
    public final class_355 playerList = new class_355();
    /** The chat. */
    public final class_338 chat = new class_338();
    public class_329() {}
    public void method_72738() {}
    /** Draws the crosshair sprite in the middle of the screen. */
    public void method_1736(net.minecraft.class_332 a0, net.minecraft.class_9779 a1) {
        a0.method_52706(class_10799.field_56883, class_2960.method_60656("hud/crosshair"), (a0.method_51421() - 15) / 2, (a0.method_51443() - 15) / 2, 15, 15);
    }
    /**
     * Only these layers are drawn here; Minecraft's HUD also draws the hotbar, health, food and
     * status effects, among others.
     */
    public void method_1753(net.minecraft.class_332 a0, net.minecraft.class_9779 a1) {
        for (HudElement element : HudElementRegistry.first()) element.render(a0, a1);
        method_1736(a0, a1);
        experienceBar.method_70865(a0, a1);
        chat.method_1805(new class_338.class_12233(a0), 0, 0, class_310.method_1551().field_1755 instanceof class_408);
        if (class_310.method_1551().field_1690.playerList.method_1434()) playerList.method_1919(a0, a0.method_51421());
        for (HudElement element : HudElementRegistry.last()) element.render(a0, a1);
    }
}
