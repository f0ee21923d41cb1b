/*
 * Replaces the parent server-selection screen's layout with a scaled glass panel and adds a search
 * field and row reordering. On init the parent builds its own widgets first, with `initializing`
 * set. This screen then captures the parent's buttons and rebuilds: it places the list, adds the
 * search field, adds `Action` buttons that forward to the captured originals, and adds a compact
 * toggle. `all` holds every list entry, and `filter()` narrows it by the query into `shown`, which
 * it writes into `field_3043`. Drawing is scaled by `viewScale` and input positions are divided by
 * it. Every input and render entry calls `ensureViewport`, which rebuilds the layout when the
 * window size or GUI scale changes.
 */
package dev.daldebex.visuals.menu;

import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.components.StudioIcons;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_11907;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_4267;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_6382;
import net.minecraft.class_642;
import org.lwjgl.glfw.GLFW;

/** Scalable celestial server selector that keeps Minecraft's server list and adds
 * search filtering and reordering. */
public final class CelestialServerScreen extends class_500 {
    public static final class_2960 BACKGROUND =
            class_2960.method_60655("visualbyaxolbtc", "textures/menu/alpine.png");

    /**
     * Unfiltered copy of the list entries, refreshed whenever the list is repopulated outside
     * `filter()`; the filtered view is always derived from it, and `Action` restores it into the
     * list before forwarding a press.
     */
    private final List<class_4267.class_504> all = new ArrayList<>();
    private class_342 search;
    private int left, top, panelWidth, listBottom;
    private String query = "";
    /**
     * Scale from `ServerMenuLayout`: drawing is multiplied by it and mouse positions are divided
     * by it, so both refer to the same logical space.
     */
    private float viewScale = 1F;
    /**
     * Window framebuffer size and GUI scale seen at the last layout; `ensureViewport` compares
     * these against the live window to detect a resize.
     */
    private int viewportWidth, viewportHeight;
    private double viewportGuiScale;
    /**
     * Cleared at the start of each `method_25394` frame, set through `tooltip()` while content
     * renders, and drawn after the scale is popped.
     */
    private class_2561 hoverTooltip;

    public void tooltip(class_2561 text) { hoverTooltip = text; }
    private boolean compact = true;
    /**
     * True only while the parent's init runs, so `method_48640` does not rebuild around widgets
     * that are still being created.
     */
    private boolean initializing;
    /**
     * The parent's buttons, captured after its init; each one becomes the source of an `Action`,
     * and the non-header ones set the footer column count.
     */
    private List<class_4185> buttons = List.of();
    /** The rows filter() last computed for field_3043. */
    private List<class_4267.class_504> shown = List.of();

    public CelestialServerScreen(class_437 parent) { super(parent); }

    @Override
    protected void method_25426() {
        // Runs before the parent's init so the parent lays out against the scaled width and
        // height. The footer count here still comes from the previous capture (empty on first
        // open); `rebuildLayout` recomputes it.
        updateViewport();
        initializing = true;
        super.method_25426();
        initializing = false;
        buttons = method_25396().stream().filter(e -> e instanceof class_4185)
                .map(e -> (class_4185) e).toList();
        // If the list holds anything other than what `filter()` last wrote, the parent has
        // repopulated it and `all` is refreshed. Otherwise the list is only a filtered view, and
        // copying it would drop the hidden rows.
        if (!field_3043.method_25396().equals(shown)) {
            all.clear(); all.addAll(field_3043.method_25396());
        }
        rebuildLayout();
    }

    private void rebuildLayout() {
        method_37067();
        ServerMenuLayout layout = updateViewport();
        panelWidth = layout.panelWidth(); left = layout.left(); top = layout.top();
        int listHeight = layout.listHeight();
        // The list starts 31 px below the panel top, leaving room for the search row at top+7 to
        // top+26; footer buttons begin 12 px below `listBottom`.
        listBottom = top + 31 + listHeight;
        field_3043.method_73369(panelWidth - 12, listHeight, left + 6, top + 31);
        method_37063(field_3043);

        // The search field starts at left+29, after the 9 px icon at left+15. Its width of
        // panelWidth−108 keeps it clear of the toggle at panelWidth−59 and the refresh button at
        // panelWidth−29.
        search = new class_342(field_22793, left + 29, top + 12, panelWidth - 108, 12,
                class_2561.method_43470("Search servers"));
        search.method_1858(false);
        search.method_71503(false);
        search.method_47404(class_2561.method_43470("Search servers"));
        // The previous query is restored before the change callback is attached, so this does not
        // trigger `filter()`; the call at the end of `rebuildLayout` does.
        search.method_1852(query);
        search.method_1863(value -> { query = value; filter(); });
        method_37063(search);

        int slot = 0;
        // Buttons are recognised by comparing their displayed text with the translated keys.
        // Refresh goes to the top right, back or cancel goes above the panel, and every other
        // button fills the footer grid in capture order.
        for (class_4185 source : buttons) {
            String key = source.method_25369().getString();
            if (key.equals(class_2561.method_43471("selectServer.refresh").getString())) {
                method_37063(new Action(left + panelWidth - 29, top + 7, 22, 19, "\u21bb",
                        source, false));
            } else if (key.equals(class_2561.method_43471("gui.back").getString())
                    || key.equals(class_2561.method_43471("gui.cancel").getString())) {
                method_37063(new Action(left + panelWidth - 46, top - 22, 46, 17, "Back",
                        source, false));
            } else {
                int gap = 6, columns = layout.footerColumns();
                int available = panelWidth - 12;
                // Example: panelWidth 300 with 3 columns gives available 288 and bw (288−12)/3 =
                // 92. Slot 4 then lands in column 1, row 1, at x = left+104 and y = listBottom+37.
                int bw = (available - gap * (columns - 1)) / columns;
                String label = key.equals(class_2561.method_43471("selectServer.select").getString())
                        ? "Join"
                        : key.equals(class_2561.method_43471("selectServer.direct").getString())
                        ? "Direct"
                        : key.equals(class_2561.method_43471("selectServer.add").getString())
                        ? "Add" : key;
                method_37063(new Action(left + 6 + (slot % columns) * (bw + gap),
                        listBottom + 12 + (slot / columns) * 25, bw, 19, label, source, slot == 0));
                slot++;
            }
        }
        method_37063(new TempleButton(left + panelWidth - 59, top + 7, 25, 19, "\u2261", 1,
                () -> compact = !compact));
        // Pushes the filtered entries into the freshly positioned list and keeps the selection
        // when it is still visible.
        filter();
    }

    /**
     * Uses the same classification as the loop in `rebuildLayout`, so the column count given to
     * the layout matches the number of buttons placed in the grid.
     */
    private boolean footerAction(class_4185 button) {
        String key = button.method_25369().getString();
        return !key.equals(class_2561.method_43471("selectServer.refresh").getString())
                && !key.equals(class_2561.method_43471("gui.back").getString())
                && !key.equals(class_2561.method_43471("gui.cancel").getString());
    }

    /**
     * Reads the window's framebuffer size and GUI scale, asks `ServerMenuLayout` for a layout, and
     * overwrites the screen's width and height with the layout's logical size.
     */
    private ServerMenuLayout updateViewport() {
        class_1041 window = field_22787.method_22683();
        viewportWidth = window.method_4489();
        viewportHeight = window.method_4506();
        viewportGuiScale = window.method_4495();
        ServerMenuLayout layout = ServerMenuLayout.forWindow(viewportWidth, viewportHeight,
                viewportGuiScale, (int) buttons.stream().filter(this::footerAction).count());
        viewScale = layout.scale();
        field_22789 = layout.width();
        field_22790 = layout.height();
        return layout;
    }

    private void ensureViewport() {
        class_1041 window = field_22787.method_22683();
        // Does nothing before the first layout has created the search field. After that, the list
        // scroll is carried across the rebuild, so resizing keeps the view position.
        if (search != null && (viewportWidth != window.method_4489()
                || viewportHeight != window.method_4506()
                || viewportGuiScale != window.method_4495())) {
            double scroll = field_3043.method_44387();
            rebuildLayout();
            field_3043.method_44382(scroll);
        }
    }

    /**
     * Converts a click to logical coordinates, keeping its third component. Example: with
     * viewScale 1.5, a click at (300, 150) becomes (200, 100).
     */
    private class_11909 logical(class_11909 click) {
        ensureViewport();
        return new class_11909(click.comp_4798() / viewScale, click.comp_4799() / viewScale,
                click.comp_4800());
    }

    @Override public boolean method_25402(class_11909 click, boolean doubleClick) {
        return super.method_25402(logical(click), doubleClick);
    }
    @Override public boolean method_25406(class_11909 click) {
        return super.method_25406(logical(click));
    }
    @Override public boolean method_25403(class_11909 click, double dx, double dy) {
        // Drag deltas are positions too and are scaled; the scroll amounts in `method_25401` are
        // not.
        return super.method_25403(logical(click), dx / viewScale, dy / viewScale);
    }
    @Override public void method_16014(double x, double y) {
        ensureViewport(); super.method_16014(x / viewScale, y / viewScale);
    }
    @Override public boolean method_25401(double x, double y, double horizontal, double vertical) {
        ensureViewport();
        return super.method_25401(x / viewScale, y / viewScale, horizontal, vertical);
    }

    @Override protected void method_48640() {
        // Skipped during the parent's own init and before the first layout. Otherwise the list is
        // reloaded from `method_2529()` and the layout is rebuilt.
        if (!initializing && search != null) {
            class_4267.class_504 selected = field_3043.method_25334();
            field_3043.method_20125(method_2529());
            // Reloading creates new entries, so the previous selection is found again by identity
            // of the server object behind it.
            if (selected instanceof class_4267.class_4270 saved) {
                field_3043.method_20122(field_3043.method_25396().stream()
                        .filter(e -> e instanceof class_4267.class_4270 entry
                                && entry.method_20133() == saved.method_20133())
                        .findFirst().orElse(null));
            }
            all.clear(); all.addAll(field_3043.method_25396());
            rebuildLayout();
        }
    }

    /**
     * Drops `class_4268` rows in every case. A `class_4270` row is kept when its two text fields,
     * joined by a space and lower-cased, contain the trimmed query; any other row is kept only for
     * an empty query. Example: "  NET " becomes "net".
     */
    private void filter() {
        String q = query.strip().toLowerCase(java.util.Locale.ROOT);
        List<class_4267.class_504> entries = all.stream()
                .filter(e -> !(e instanceof class_4267.class_4268))
                .filter(e -> e instanceof class_4267.class_4270 s
                        ? (s.method_20133().field_3752 + " " + s.method_20133().field_3761)
                                .toLowerCase(java.util.Locale.ROOT).contains(q) : q.isEmpty())
                .toList();
        shown = entries;
        // The list is only replaced when its contents differ. The selection is kept when it is
        // still among the entries and cleared otherwise.
        if (!field_3043.method_25396().equals(entries)) {
            class_4267.class_504 selected = field_3043.method_25334();
            field_3043.method_25314(entries);
            field_3043.method_20122(entries.contains(selected) ? selected : null);
        }
    }

    @Override public void method_25393() {
        // Copied before the parent's tick, which may repopulate the list; on any change `all` is
        // refreshed and the filter reapplied.
        List<class_4267.class_504> before = List.copyOf(field_3043.method_25396());
        super.method_25393();
        if (!before.equals(field_3043.method_25396())) {
            all.clear(); all.addAll(field_3043.method_25396());
            filter();
        }
    }

    public boolean selected(class_4267.class_4270 e) { return field_3043.method_25334() == e; }
    public void select(class_4267.class_4270 e, boolean connect) {
        field_3043.method_20122(e);
        if (connect) e.method_74043();
    }
    public boolean filtering() { return !query.isBlank(); }
    /**
     * The neighbour at index+direction must exist and be a saved-server row. The `contains` check
     * rejects an absent entry, whose `indexOf` of −1 could otherwise reach index 0.
     */
    public boolean canMove(class_4267.class_4270 entry, int direction) {
        List<class_4267.class_504> rows = field_3043.method_25396();
        int index = rows.indexOf(entry) + direction;
        return rows.contains(entry) && index >= 0 && index < rows.size()
                && rows.get(index) instanceof class_4267.class_4270;
    }

    /**
     * Collects the full saved order and the order of the visible saved rows, then lets
     * `ServerReorder.resolve` map the step to a swap in the full list; null means no move is made.
     * The list is then reloaded, refiltered, reselected by server identity, and scrolled back to
     * where it was.
     */
    public void move(class_4267.class_4270 entry, int direction) {
        ArrayList<class_642> saved = new ArrayList<>();
        for (int i = 0; i < method_2529().method_2984(); i++) saved.add(method_2529().method_2982(i));
        List<class_642> visible = field_3043.method_25396().stream()
                .filter(e -> e instanceof class_4267.class_4270)
                .map(e -> ((class_4267.class_4270) e).method_20133()).toList();
        var swap = ServerReorder.resolve(saved, visible, entry.method_20133(), direction);
        if (swap == null) return;

        double scroll = field_3043.method_44387();
        method_2529().method_2985(swap.from(), swap.to());
        field_3043.method_20125(method_2529());
        all.clear(); all.addAll(field_3043.method_25396()); filter();
        class_4267.class_504 moved = field_3043.method_25396().stream()
                .filter(e -> e instanceof class_4267.class_4270 s
                        && s.method_20133() == entry.method_20133())
                .findFirst().orElse(null);
        field_3043.method_20122(moved); field_3043.method_25395(moved);
        field_3043.method_44382(scroll);
    }

    public boolean compact() { return compact; }
    public int rowWidth() { return panelWidth - 24; }
    /**
     * Call after changing the list from outside this class, so the hidden rows stay part of `all`.
     */
    public void syncEntries() { all.clear(); all.addAll(field_3043.method_25396()); filter(); }

    /** Sets the search text through the real search field. */
    public void previewSearch(String text) { search.method_1852(text); }
    /** Returns the number of saved-server rows currently visible after filtering. */
    public int previewVisibleServers() {
        return (int) field_3043.method_25396().stream()
                .filter(e -> e instanceof class_4267.class_4270).count();
    }
    /** Adds sample servers in development environments only; release runs never mutate
     * the player's saved list. */
    public void previewFixture() {
        if (!FabricLoader.getInstance().isDevelopmentEnvironment()) return;
        String[] names = {"Donut SMP", "Nimbus Network", "Friends", "2b2t", "Crystal PvP", "Hypixel"};
        String[] descriptions = {"The home of chaos.", "More than a game.", "Private server.",
                "The oldest anarchy server.", "Perfect your skills.", "Mini games, major fun."};
        for (int i = 0; i < names.length; i++) {
            class_642 info = new class_642(names[i], "preview-" + i + ".invalid",
                    class_642.class_8678.field_45611);
            info.method_55824(class_642.class_9083.field_47884);
            info.field_3757 = class_2561.method_43470(descriptions[i]);
            // Example: i = 0 gives "127 / 5000" and i = 5 gives "762 / 5000".
            info.field_3753 = class_2561.method_43470((i + 1) * 127 + " / 5000");
            info.field_3758 = 24 + i * 11;
            method_2529().method_2988(info, false);
        }
        field_3043.method_20125(method_2529());
        all.clear(); all.addAll(field_3043.method_25396());
        filter();
        field_3043.method_20122(field_3043.method_25396().getFirst());
    }

    @Override public void method_25420(class_332 g, int mx, int my, float dt) {
        ensureViewport();
        g.method_51448().pushMatrix();
        try {
            // The background is drawn under the same scale as the content so that both line up.
            g.method_51448().scale(viewScale, viewScale);
            GlassMenus.background(g, this);
        } finally { g.method_51448().popMatrix(); }
    }

    @Override public void method_25394(class_332 g, int mx, int my, float dt) {
        ensureViewport();
        hoverTooltip = null;
        g.method_51448().pushMatrix();
        try {
            g.method_51448().scale(viewScale, viewScale);
            // The mouse position is converted to logical coordinates to match the scaled drawing.
            renderContent(g, (int) (mx / viewScale), (int) (my / viewScale), dt);
        } finally {
            g.method_51448().popMatrix();
        }
        // Drawn after the pop, so the tooltip appears unscaled at the raw mouse position.
        if (hoverTooltip != null) g.method_51438(field_22793, hoverTooltip, mx, my);
    }

    private void renderContent(class_332 g, int mx, int my, float dt) {
        g.method_27534(field_22793, class_2561.method_43471("multiplayer.title"),
                field_22789 / 2, 15, -1);
        plate(g, left + 9, top + 7, panelWidth - 74, 19, search.method_25370());
        StudioIcons.draw(g, "search", left + 15, top + 12, 9, 0xFF9BA5B4);
        // Draws every drawable child in this pass directly instead of delegating to the parent's
        // render.
        for (class_364 child : method_25396()) {
            if (child instanceof class_4068 drawable) drawable.method_25394(g, mx, my, dt);
        }
        // Tells an empty saved list apart from a query that matched no rows.
        if (method_2529().method_2984() == 0) {
            Glass.center(g, "No saved servers", field_22789 / 2F, top + 72, 0xFFECE4FA);
        } else if (field_3043.method_25396().isEmpty()) {
            Glass.center(g, "No matching servers", field_22789 / 2F, top + 72, 0xFFCEC3E1);
        }
    }

    /**
     * Draws a translucent fill with a 1 px bottom line, which is brighter when `lit` is true.
     */
    public static void plate(class_332 g, float x, float y, float w, float h, boolean lit) {
        g.method_25294((int) x, (int) y, (int) (x + w), (int) (y + h), 0x3304080C);
        g.method_25294((int) x, (int) (y + h - 1), (int) (x + w), (int) (y + h),
                lit ? 0xD9DBE5ED : 0x47DBE5ED);
    }

    private final class Action extends class_339 {
        private final class_4185 source;
        private final boolean primary;

        Action(int x, int y, int w, int h, String label, class_4185 source, boolean primary) {
            super(x, y, w, h, class_2561.method_43470(label));
            this.source = source; this.primary = primary;
        }

        /**
         * Ignored while the source is inactive. Before forwarding, the full `all` list is put back
         * into the widget with the selection kept, so the parent's action sees every entry rather
         * than the filtered subset.
         */
        public void onPress(class_11907 context) {
            if (!source.field_22763) return;
            class_4267.class_504 selected = field_3043.method_25334();
            field_3043.method_25314(all); field_3043.method_20122(selected);
            source.method_25306(context);
        }
        @Override public void method_25348(class_11909 click, boolean doubleClick) { onPress(click); }
        @Override public boolean method_25404(class_11908 input) {
            // Enter, keypad Enter or Space presses the button, with its sound, only while it is
            // active and focused.
            if (field_22763 && method_25370()
                    && (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER
                    || input.comp_4795() == GLFW.GLFW_KEY_SPACE)) {
                method_25354(field_22787.method_1483()); onPress(input); return true;
            }
            return super.method_25404(input);
        }
        @Override protected void method_47399(class_6382 b) { method_37021(b); }
        @Override protected void method_48579(class_332 g, int mx, int my, float dt) {
            // Active state is copied from the source every frame, so a disabled source shows at
            // 0.35 alpha with grey text.
            field_22763 = source.field_22763;
            GlassMenus.surface(g, method_46426(), method_46427(), field_22758, field_22759,
                    field_22763 && (method_49606() || method_25370()), field_22763 ? 1F : 0.35F);
            // The label is trimmed to the width minus 6 and centred; the vertical offset assumes
            // text 9 px high.
            g.method_25300(field_22793, field_22793.method_27523(method_25369().getString(), field_22758 - 6),
                    method_46426() + field_22758 / 2, method_46427() + (field_22759 - 9) / 2,
                    field_22763 ? -1 : 0xFF808080);
        }
    }
}
