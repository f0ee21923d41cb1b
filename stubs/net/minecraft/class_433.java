// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The pause menu: with its buttons (back to the game, reporting, leaving), or (pause only, F3 + Esc) without. */
public class class_433 extends net.minecraft.class_437 {
    private final boolean showMenu;
    public class_433(boolean showMenu) { super(class_2561.method_43471(showMenu ? "menu.game" : "menu.paused")); this.showMenu = showMenu; }
    public boolean method_53558() { return showMenu; }
    @Override protected void method_25426() {
        if (!showMenu) return;
        int x = field_22789 / 2 - 102, y = field_22790 / 4 + 8;
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.returnToGame"), b -> field_22787.method_1507(null)).method_46434(x, y, 204, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.reportBugs"), b -> {}).method_46434(x, y + 24, 98, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.playerReporting"), b -> {}).method_46434(x + 106, y + 24, 98, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.returnToMenu"), b -> field_22787.method_73360(class_2561.method_43473())).method_46434(x, y + 48, 204, 20).method_46431());
    }
}
