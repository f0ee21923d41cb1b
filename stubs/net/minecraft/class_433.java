// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The pause menu: with its buttons, or (pause only, F3 + Esc) without. */
public class class_433 extends net.minecraft.class_437 {
    private final boolean showMenu;
    public class_433(boolean showMenu) { this.showMenu = showMenu; }
    public boolean method_53558() { return showMenu; }
}
