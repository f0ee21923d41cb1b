// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The multiplayer screen: the saved servers' list and the buttons that act on it. */
public class class_500 extends net.minecraft.class_437 {
    public class_500() {}
    private class_641 servers;
    private class_4185 join, edit, delete;
    public class_500(net.minecraft.class_437 a0) { field_3049 = a0; }
    /** The list is made once, as the game's first init does, with the saved servers; the buttons on each init. */
    @Override protected void method_25426() {
        if (field_3043 == null) { servers = new class_641(); field_3043 = new class_4267(this); field_3043.method_20125(servers); }
        method_37063(field_3043);
        int x = field_22789 / 2, y = field_22790 - 52;
        join = method_37063(button("selectServer.select", x - 154, y, 100, b -> { if (saved() != null) connect(saved()); }));
        method_37063(button("selectServer.direct", x - 50, y, 100, b -> field_22787.method_1507(new Manage("selectServer.direct", false, "selectServer.select",
                new class_642(class_2561.method_43471("selectServer.defaultName").getString(), "", class_642.class_8678.field_45611), this::connect))));
        method_37063(button("selectServer.add", x + 54, y, 100, b -> field_22787.method_1507(new Manage("manageServer.add.title", true, "gui.done",
                new class_642("", "", class_642.class_8678.field_45611), s -> { servers.method_2988(s, false); reload(); }))));
        edit = method_37063(button("selectServer.edit", x - 154, y + 24, 70, b -> field_22787.method_1507(new Manage("manageServer.edit.title", true, "gui.done", saved(), s -> reload()))));
        // Removes the server at once; the game's Delete asks for confirmation first.
        delete = method_37063(button("selectServer.delete", x - 74, y + 24, 70, b -> {
            servers.remove(saved());
            field_3043.method_20125(servers);
            method_41843();
        }));
        method_37063(button("selectServer.refresh", x + 4, y + 24, 70, b -> field_22787.method_1507(new class_500(field_3049))));
        method_37063(button("gui.back", x + 80, y + 24, 75, b -> method_25419()));
        selectionChanged();
    }
    private static class_4185 button(String key, int x, int y, int width, class_4185.class_4241 action) {
        return class_4185.method_46430(class_2561.method_43471(key), action).method_46434(x, y, width, 20).method_46431();
    }
    /** The saved server selected in the list, or null. */
    private class_642 saved() { return field_3043.method_25334() instanceof class_4267.class_4270 row ? row.method_20133() : null; }
    /** Join, Edit and Delete act on a selected saved server only. */
    void selectionChanged() {
        if (join == null) return;
        join.field_22763 = edit.field_22763 = delete.field_22763 = saved() != null;
    }
    /** Joins the server, coming back here when the connection ends. */
    void connect(class_642 server) { class_412.method_36877(this, field_22787, class_639.method_2950(server.field_3761), server, false, null); }
    /** Shows the saved servers again, back on this screen. */
    private void reload() { field_3043.method_20125(servers); field_22787.method_1507(this); }
    /** The screen the game opens over this one to add or edit a server (its name and address) or connect directly (an address):
     *  the first field has the focus, Done writes the fields into the server and hands it on, Cancel or Escape comes back. */
    private final class Manage extends class_437 {
        private final boolean named;
        private final String done;
        private final class_642 server;
        private final java.util.function.Consumer<class_642> then;
        private class_342 name, address;
        Manage(String title, boolean named, String done, class_642 server, java.util.function.Consumer<class_642> then) {
            super(class_2561.method_43471(title)); this.named = named; this.done = done; this.server = server; this.then = then;
        }
        /**
         * Only the name and address fields and two buttons; the game's add and edit screen also
         * has a button for the server's resource-pack policy.
         */
        @Override protected void method_25426() {
            int x = field_22789 / 2 - 100;
            if (named) name = field(x, 66, server.field_3752);
            address = field(x, 106, server.field_3761);
            method_25395(named ? name : address);
            // Done is always active here; the game's screen keeps it off until the address is
            // valid.
            method_37063(button(done, x, 140, 98, b -> {
                if (named) server.field_3752 = name.method_1882();
                server.field_3761 = address.method_1882();
                then.accept(server);
            }));
            method_37063(button("gui.cancel", x + 102, 140, 98, b -> method_25419()));
        }
        private class_342 field(int x, int y, String text) {
            class_342 field = method_37063(new class_342(field_22793, x, y, 200, 20, class_2561.method_43473()));
            field.method_1880(128);
            field.method_1852(text);
            return field;
        }
        /** The fields and buttons, then the title and each field's label above it. */
        @Override public void method_25394(class_332 a0, int a1, int a2, float a3) {
            super.method_25394(a0, a1, a2, a3);
            a0.method_27534(field_22793, field_22785, field_22789 / 2, 17, -1);
            if (named) a0.method_25303(field_22793, class_2561.method_43471("addServer.enterName").getString(), field_22789 / 2 - 100, 53, 0xFFA0A0A0);
            a0.method_25303(field_22793, class_2561.method_43471("addServer.enterIp").getString(), field_22789 / 2 - 100, 94, 0xFFA0A0A0);
        }
        @Override public void method_25419() { field_22787.method_1507(class_500.this); }
    }
    @Override public void method_25419() { field_22787.method_1507(field_3049); }
    public net.minecraft.class_437 field_3049;
    public void method_16014(double a0, double a1) {}
    public net.minecraft.class_4267 field_3043;
    public net.minecraft.class_641 method_2529() { return servers; }
}
