/*
 * Draws and drives a multi-tab settings studio for the mod's visual modules inside one scaled,
 * movable window. Each frame, method_25394 sizes the window from StudioLayout, clears the hit
 * list, draws the active tab, the module inspector and any dropdown, editor or tooltip overlay,
 * and records every clickable rectangle through hit(). The mouse, key, scroll and drag handlers
 * then act on those rectangles and on shared state such as selected, editing/buffer/commit,
 * dropdown, dragging, scroll and page. The Configs tab instead hosts an embedded screen drawn at
 * offset (18, 104) and forwards input to it, while a static record restores navigation when the
 * studio reopens.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.audio.CustomGuiSounds;
import dev.daldebex.visuals.config.QuickLookKeys;
import dev.daldebex.visuals.config.QuickLooks;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.discord.DiscordPresence;
import dev.daldebex.visuals.gui.FontSelection;
import dev.daldebex.visuals.gui.components.ColourPicker;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.components.Spring;
import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.gui.components.StudioIcons;
import dev.daldebex.visuals.gui.components.StudioLayout;
import dev.daldebex.visuals.gui.themes.Theme;
import dev.daldebex.visuals.gui.world.WorldStudio;
import dev.daldebex.visuals.hud.ExperienceBarRenderer;
import dev.daldebex.visuals.hud.HudManager;
import dev.daldebex.visuals.hud.MusicControls;
import dev.daldebex.visuals.hud.WindowsMediaProvider;
import dev.daldebex.visuals.imported.ImportedItems;
import dev.daldebex.visuals.imported.PurchasedCombat;
import dev.daldebex.visuals.imported.PurchasedItems;
import dev.daldebex.visuals.imported.ToolAppearance;
import dev.daldebex.visuals.menu.MenuBackdrop;
import dev.daldebex.visuals.modules.ModuleCatalog;
import dev.daldebex.visuals.modules.ModuleSpec;
import dev.daldebex.visuals.modules.Modules;
import dev.daldebex.visuals.modules.Setting;
import dev.daldebex.visuals.modules.SkyScenes;
import dev.daldebex.visuals.modules.armor.ArmorFXSettings;
import dev.daldebex.visuals.modules.combat.FakePlayer;
import dev.daldebex.visuals.modules.combat.TotemVisuals;
import dev.daldebex.visuals.modules.cosmetics.LocalAppearance;
import dev.daldebex.visuals.modules.glint.GlintPreview;
import dev.daldebex.visuals.modules.motion.GhostEffects;
import dev.daldebex.visuals.modules.pets.PurchasedPets;
import dev.daldebex.visuals.rendering.CustomSkyImage;
import dev.daldebex.visuals.rendering.DimensionSkies;
import dev.daldebex.visuals.rendering.shaders.SdfRenderer;
import dev.daldebex.visuals.util.Colors;
import dev.daldebex.visuals.util.Diagnostics;
import dev.daldebex.visuals.util.Lang;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.lwjgl.glfw.GLFW;

/**
 * Drawing and hit code work in window units: a screen position minus the window offset (ox, oy),
 * divided by scale. Every handler converts incoming mouse positions this way before testing hits,
 * and converts back when it stores positions as 0..1 screen fractions.
 */
public final class StudioScreen extends class_437 {
    /**
     * One clickable rectangle in window units. The list is rebuilt every frame in draw order, and
     * clicks and hover scan it from the end, so a control drawn later on top of another (a star
     * over its card row) takes the click.
     */
    private record Hit(double x, double y, double w, double h, Runnable action) {}
    /**
     * Static, so it outlives this screen: written on close and on teardown, and read by the next
     * constructor to restore the previous tab, filter, search and selection.
     */
    static private Navigation remembered;
    private record Navigation(String tab, String filter, String search, String selected,
                              int page, double scroll, boolean allSettings,
                              boolean lookHotkeys, boolean lookColors, String localSelection) {}
    /**
     * Placeholders until the first frame replaces W and H from StudioLayout.
     */
    private int W = 1100;
    private int H = 640;
    private StudioLayout layout;
    /**
     * Set by the expand icon of the side inspector. While true in a workspace tab, the inspector
     * is drawn as a modal popup instead of the docked side panel, and the first dismissal only
     * clears this flag, keeping the module selected.
     */
    private boolean expandedInspector;
    /**
     * The three tabs that show the module catalog beside a docked inspector panel; docked() is the
     * same test, and catalogWidth() narrows the catalog to leave room for the panel only in these
     * tabs.
     */
    private boolean workspace() {
        return tab.equals("Visuals") || tab.equals("World") || tab.equals("Environment FX");
    }

    private boolean docked() { return workspace(); }
    private int catalogWidth() { return workspace() ? layout.catalogWidth() : W; }
    private static final int POPUP_W = 480;
    /**
     * Not final: recomputed each frame as H - 155 for the docked panel, min(520, H - 60) for the
     * expanded popup, and 320 for a floating popup in other tabs.
     */
    private int POPUP_H = 320;
    private static final int SETTING_ROW_HEIGHT = 44;
    private record Slider(double x, double width, Setting setting, VisualConfig.ModuleState state) {}
    private record Dropdown(float x, float y, float width, List<String> choices, Consumer<String> action) {}

    private final class_437 parent;
    /**
     * Floating popups store their position as a 0..1 fraction of the free screen width, less
     * 8-pixel margins on each side, converted here to window units. Example: screen width 1920,
     * scale 1 and popupX 0.5 give 8 + 0.5 × (1920 − 480 − 16) = 720 pixels; with ox 410 that is x
     * 310 in the window.
     */
    private float popupX() {
        if (docked() && !expandedInspector) return layout.inspectorX();
        return (8F + (float) cfg().popupX * Math.max(0F, field_22789 - POPUP_W * scale - 16) - ox) / scale;
    }
    /**
     * Same mapping vertically using POPUP_H; the docked panel sits at a fixed y of 110, below the
     * tab and filter rows.
     */
    private float popupY() {
        if (docked() && !expandedInspector) return 110F;
        return (8F + (float) cfg().popupY * Math.max(0F, field_22790 - POPUP_H * scale - 16) - oy) / scale;
    }
    private int windowHeight() { return H; }
    /**
     * Two-step close. An expanded popup only collapses back to the docked panel. Otherwise any
     * pending edit is committed through finishEdit, so an open editor is applied rather than
     * discarded, then the selection and every transient input state are cleared so no drag,
     * dropdown or key capture carries into the catalog.
     */
    private void dismissInspector() {
        if (expandedInspector) {
            expandedInspector = false;
            scroll = 0;
            dropdown = null;
            return;
        }
        finishEdit();
        selected = "";
        inspectorId = "";
        scroll = 0;
        focus = -1;
        dropdown = null;
        dragging = null;
        moduleBinding = null;
        movingPopup = false;
    }
    /**
     * Whether this instance is shown through WorldStudio rather than as a normal screen; the frame
     * method then uses a fixed virtual size and centres the window.
     */
    private boolean worldPanel;
    public StudioScreen asWorldPanel() { worldPanel = true; return this; }
    /**
     * Flips between the world panel and the normal screen. Transient input states are dropped
     * first so nothing stays captured across the switch. worldGui is written as the opposite of
     * the current mode and saved at once. Leaving the world panel re-shows this same instance via
     * method_1507; entering it needs both field_1687 and field_1724 to be non-null, otherwise only
     * the saved flag changes.
     */
    public void switchDisplayMode() {
        finishEdit();
        dragging = null;
        movingPopup = false;
        movingWindow = false;
        dropdown = null;
        focus = -1;
        cfg().worldGui = !worldPanel;
        dirty();
        VisualsByDaldebex.STORE.save();
        if (worldPanel) {
            WorldStudio.close();
            worldPanel = false;
            field_22787.method_1507(this);
        } else if (field_22787.field_1687 != null && field_22787.field_1724 != null) {
            WorldStudio.open(this);
        }
    }
    /**
     * Precedence groups the first two tests: true while a text editor without a colour picker is
     * open, while the open shortcut is being rebound, or while a module key binding waits for a
     * key.
     */
    public boolean worldTyping() { return !editing.isEmpty() && colourPicker == null || binding || moduleBinding != null; }
    public boolean worldColourEditing() { return colourPicker != null; }
    private boolean titleDraggable() { return selected.isEmpty() || docked() && !expandedInspector; }
    /**
     * The draggable title strip is 54 units high and stops 194 units short of the right edge, so
     * the profile button (from W − 184) and the close icon (W − 45) stay clickable. Dragging is
     * refused while an editor or dropdown is open.
     */
    public boolean worldTitleAt(double x, double y) {
        return titleDraggable() && editing.isEmpty() && dropdown == null
            && x >= ox && x < ox + (W - 194) * scale
            && y >= oy && y < oy + 54 * scale;
    }
    /**
     * While a module is selected, a dropdown is open or an editor is active, every position counts
     * as the surface, so those overlays capture input anywhere; otherwise only the window
     * rectangle does.
     */
    public boolean worldSurfaceAt(double x, double y) {
        if (!selected.isEmpty() || dropdown != null || !editing.isEmpty()) return true;
        return x >= ox && x <= ox + W * scale && y >= oy && y <= oy + windowHeight() * scale;
    }
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Open actions of catalog cards only, kept apart from hits so a right-click can open a
     * module's settings without reaching the star or toggle drawn over the card.
     */
    private final List<Hit> moduleSettings = new ArrayList<>();
    /**
     * Hover and selection springs keyed by string. Buttons and icon buttons take positional ids
     * from controlIndex, so such a spring belongs to the nth control drawn in the frame rather
     * than to a particular control.
     */
    private final Map<String, Spring> animations = new HashMap<>();
    private int controlIndex;
    /**
     * Cache for the text shown in the search bar, recomputed only when the source text, available
     * width or focus changes. A width of -1 forces a recompute, which edit() and font changes use.
     */
    private String searchDisplaySource = "";
    private String searchDisplay = "";
    private int searchDisplayWidth = -1;
    private String measuredFont = "";
    private boolean searchDisplayFocused;
    /**
     * Time origin of the blinking caret; reset on each keystroke and when search starts so the
     * caret shows right after typing.
     */
    private long searchCaretEpoch;
    /**
     * Wrapped one-sentence summaries per module id for the side inspector; cleared when the font
     * changes, because the wrap depends on glyph widths.
     */
    private final Map<String, List<class_5481>> descriptions = new HashMap<>();

    /**
     * Starts at 0 and is driven toward 1 each frame; its value shrinks the window scale slightly
     * at first, giving a short zoom-in on open.
     */
    private final Spring entrance = new Spring(0);
    /**
     * editing holds the title of the open editor, with "Search" meaning the inline search bar
     * rather than the centred editor box; buffer is its text and commit receives it in finishEdit.
     * notice is the one-line status drawn at the bottom of the window.
     */
    private String tab = "Visuals", filter = "All", search = "", selected = "", editing = "", buffer = "", notice = "";
    private Consumer<String> commit;
    /**
     * mx and my are the mouse in window units, shifted or parked by the frame method; scroll and
     * maxScroll belong to the open inspector's settings list.
     */
    private double mx, my, scroll, maxScroll;
    /**
     * Origin of the compact-tab content block; non-zero only while such a tab draws, and hit()
     * adds it back so stored rectangles stay in window units.
     */
    private float contentX, contentY;
    private float scale, ox, oy;
    /**
     * focus indexes into hits and is moved by the Tab key; -1 means no keyboard focus.
     */
    private int page, focus = -1;
    /**
     * binding waits for a key for the studio's own open shortcut; moduleBinding is a pending
     * consumer that receives the next key's translation key string, used by KEY settings and look
     * shortcuts.
     */
    private boolean binding;
    private java.util.function.Consumer<String> moduleBinding;
    private Slider dragging;
    private Dropdown dropdown, lastDropdown;
    private int dropdownOffset;
    /**
     * While true, hit() trims rectangles to clipTop..clipBottom so rows scrolled partly out of the
     * inspector viewport cannot be clicked outside it.
     */
    private boolean clippingSettings;
    private double clipTop, clipBottom;
    private boolean movingWindow, movingPopup, allSettings;
    private double grabX, grabY;
    private String inspectorId = "";
    private boolean lookHotkeys, lookColors;
    private String hoverHint = "";
    private DesignPreviews designPreviews;
    /**
     * For hitfx the design gallery shows either the normal hit style or the critical style
     * depending on this flag.
     */
    private boolean criticalGallery;
    public boolean editingAttackIndicator() { return "attackindicator".equals(selected); }
    /**
     * Which gallery the tool modules show (shape, textureStyle, skin or textureAnimation), and
     * which key the imported totem gallery shows.
     */
    private String itemGallery = "shape";
    private String totemGallery = "style";
    /**
     * Module id and setting key the current DesignPreviews was built for; clearing previewSetting
     * forces a rebuild on the next frame.
     */
    private String previewSetting = "";
    private String previewModule = "";
    /**
     * Index of the hit hovered on the previous frame and the mouse position then. NaN at start
     * keeps the first frame from playing a hover sound.
     */
    private int soundHover = -1;
    private double soundMouseX = Double.NaN, soundMouseY;
    private ColourPicker colourPicker;
    private String localSelection = "";
    private List<String> localNames;
    private static final int DESIGN_CARD_HEIGHT = 112;
    /**
     * Two card rows plus 23 units of label above them, a 5-unit gap between rows and room for the
     * page row: 112 × 2 + 64 = 288. The page buttons sit 288 − 27 = 261 below the gallery top.
     */
    private static final int DESIGN_GALLERY_HEIGHT = DESIGN_CARD_HEIGHT * 2 + 64;
    private ConfigLibraryScreen configLibrary;
    private class_437 configContent;

    /**
     * Restoring inspectorId along with selected means the inspector sees no selection change on
     * its first frame, so the remembered scroll and allSettings are kept instead of being reset. A
     * remembered module the config no longer knows (module() returns null) is dropped.
     */
    public StudioScreen(class_437 parent) {
        super(class_2561.method_43470("Visual Client"));
        this.parent = parent;
        Lang.reload();
        CustomGuiSounds.play("open");
        if (remembered != null) {
            tab = remembered.tab();
            filter = remembered.filter();
            search = remembered.search();
            selected = cfg().module(remembered.selected()) == null ? "" : remembered.selected();
            inspectorId = selected;
            page = remembered.page();
            scroll = remembered.scroll();
            allSettings = remembered.allSettings();
            lookHotkeys = remembered.lookHotkeys();
            lookColors = remembered.lookColors();
            localSelection = remembered.localSelection();
        }
    }

    /**
     * Builder-style entry points that open straight on a module. When inspectorId differs from the
     * new selection, the first inspector frame resets scroll and focus.
     */
    public StudioScreen buttonAppearance() {
        tab = "Setup";
        selected = "menubuttons";
        allSettings = true;
        return this;
    }

    public StudioScreen hudAppearance() {
        tab = "HUD";
        selected = "hud";
        allSettings = true;
        return this;
    }

    /**
     * Lang key form of a tab name: "Environment FX" becomes "environment_fx", looked up as
     * "tab.environment_fx".
     */
    private static String tabKey(String name) {
        return name.toLowerCase(Locale.ROOT).replace(' ', '_');
    }

    /**
     * Expects the id to exist in the config. The music module also informs MusicControls so its
     * state follows the toggle.
     */
    private void toggleModule(String id) {
        var m = cfg().module(id);
        m.enabled = !m.enabled;
        CustomGuiSounds.play(m.enabled ? "enable" : "disable");
        if (id.equals("music")) MusicControls.setEnabled(cfg(), m.enabled);
        dirty();
    }

    /**
     * Plays the page sound only on an actual change, so pressing ‹ on the first page is silent.
     */
    private void soundPage(int next) {
        if (next != page) {
            page = next;
            CustomGuiSounds.play("page");
        }
    }

    /**
     * Single place where hit actions run, used by clicks, right-clicks, dropdown choices and Enter
     * on the focused control.
     */
    private void runAction(Runnable action) {
        action.run();
    }

    private VisualConfig cfg() { return VisualsByDaldebex.config(); }
    private void dirty() { VisualsByDaldebex.STORE.dirty(); }

    @Override
    public boolean method_25421() { return false; }
    /**
     * Left empty: the frame method draws its own backdrop, blur and tint.
     */
    @Override
    public void method_25420(class_332 g, int x, int y, float dt) {}

    /**
     * Closing path for the close icon, Escape and the open shortcut. Navigation is remembered and
     * the store saved before leaving; a world panel is closed through WorldStudio, otherwise the
     * parent screen is shown again.
     */
    @Override
    public void method_25419() {
        CustomGuiSounds.play("close");
        rememberNavigation();
        VisualsByDaldebex.STORE.save();
        if (worldPanel) {
            WorldStudio.close();
            return;
        }
        field_22787.method_1507(parent);
    }

    /**
     * Teardown: releases the embedded config page and the design previews, clearing previewModule
     * so a later frame rebuilds them, then remembers navigation and saves.
     */
    @Override
    public void method_25432() {
        if (configContent != null) configContent.method_25432();
        if (designPreviews != null) { designPreviews.close(); designPreviews = null; previewModule = ""; }
        rememberNavigation();
        VisualsByDaldebex.STORE.save();
    }

    private void rememberNavigation() {
        remembered = new Navigation(tab, filter, search, selected, page, scroll, allSettings,
            lookHotkeys, lookColors, localSelection);
    }

    /**
     * Frame pass. It invalidates font-dependent caches, draws the backdrop, computes layout, scale
     * and window offset, rebuilds the hit list while drawing the chrome and active tab, then draws
     * overlays in stacking order: modal inspector, docked inspector, dropdown, editor and tooltip.
     * Hover sound and the focus outline come last because they read the finished hit list.
     */
    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float dt) {
        var font = FontSelection.selected();
        // A font switch changes text widths, so cached description wraps and the search display
        // are recomputed.
        if (!font.equals(measuredFont)) { measuredFont = font; descriptions.clear(); searchDisplayWidth = -1; }
        if (field_22787.field_1687 == null) MenuBackdrop.draw(g, field_22789, field_22790);
        if (!worldPanel) {
            if (cfg().blur) method_57734(g);
            g.method_25294(0, 0, field_22789, field_22790, 0x24080D12);
        }
        var window = field_22787.method_22683();
        // The world panel lays out against a fixed 1600 × 1080 virtual window at scale 1.0; the
        // normal screen uses the real framebuffer size and the configured GUI scale.
        layout = StudioLayout.forWindow(worldPanel ? 1600 : window.method_4489(), worldPanel ? 1080 : window.method_4506(), field_22789, field_22790, worldPanel ? 1.0 : cfg().guiScale);
        W = layout.width();
        H = layout.height();
        // The docked popup fills from y 110 to 45 units above the bottom: H − 155. With H 640 that
        // is 485; the expanded popup is then min(520, 580) = 520.
        POPUP_H = docked() ? (expandedInspector ? Math.min(520, H - 60) : H - 155) : 320;
        var entranceAmount = (float) entrance.to(1);
        scale = layout.scale();
        // Entrance zoom: the scale starts at 98% and reaches 100% as the spring approaches 1;
        // skipped when animations are Off.
        if (!cfg().module("performance").text("animation").equals("Off")) scale *= 0.98F + 0.02F * entranceAmount;
        // The window is placed by a 0..1 fraction of the free space. Example: screen width 1920, W
        // 1100 and scale 1 leave 820 free, so studioX 0.5 puts ox at 410. The world panel is
        // always centred.
        ox = (worldPanel ? 0.5F : (float) cfg().studioX) * Math.max(0, field_22789 - W * scale);
        oy = (worldPanel ? 0.5F : (float) cfg().studioY) * Math.max(0, field_22790 - H * scale);
        // Mouse converted to window units for every inside() test this frame.
        mx = (mouseX - ox) / scale;
        my = (mouseY - oy) / scale;
        g.method_51448().pushMatrix();
        g.method_51448().translate(ox, oy);
        g.method_51448().scale(scale, scale);
        // Hits, card actions, control ids and the hover hint start empty and are filled while
        // drawing.
        hits.clear();
        controlIndex = 0;
        moduleSettings.clear();
        hoverHint = "";
        // A popup covering the window (a selection outside the workspace tabs, or the expanded
        // inspector) makes the background inert: the mouse is parked far off so nothing underneath
        // shows hover or sets hints, and the hit list is cleared again before the inspector draws
        // so only its controls can be clicked.
        var modal = !selected.isEmpty() && (!docked() || expandedInspector);
        var savedMouseX = mx;
        var savedMouseY = my;
        if (modal) {
            mx = -10_000;
            my = -10_000;
        }

        Glass.rounded(g, -3, 5, W + 6, windowHeight() + 2, 16, 0x50000000);
        glassSurface(g, 0, 0, W, windowHeight(), 14, Math.clamp(cfg().glassOpacity, .9, .97), false);
        Glass.logo(g, 33, 30, 23, Theme.accent());
        StudioChrome.scaled(g, "Visuals", 53, 30 - 9 * 1.55F / 2F, 1.55F, Theme.text());
        // Profile switcher; choosing a profile goes through attempt so a failing switch shows its
        // message in the notice line.
        button(g, fitLabel(VisualsByDaldebex.STORE.activeProfile, 94) + "  ▾", W - 184, 17, 124, 25,
            () -> dropdown = new Dropdown(W - 220, 47, 200, VisualsByDaldebex.STORE.profiles(),
                v -> attempt(() -> VisualsByDaldebex.STORE.select(v))));
        iconButton(g, "close", W - 45, 17, 27, this::method_25419);

        // Tabs are measured first so all eight shrink by one shared factor to fit W − 36. Each tab
        // wants max(76, label + 44) units. Example: labels totalling 1200 with W 1100 give tabFit
        // 1064 / 1200 ≈ 0.887, so a 76-unit tab steps 67.4 and is drawn 61.4 wide, leaving a
        // 6-unit gap.
        String[] tabs = {"Visuals", "Presets", "World", "Environment FX", "HUD", "Style", "Configs", "Setup"};
        var tabLabels = new String[tabs.length];
        var totalTabWidth = 0F;
        for (var i = 0; i < tabs.length; i++) {
            tabLabels[i] = Lang.tr("tab." + tabKey(tabs[i]), tabs[i]);
            totalTabWidth += Math.max(76, Glass.textWidth(tabLabels[i]) + 44);
        }
        var tabFit = Math.min(1F, (W - 36F) / totalTabWidth);
        var nextTabX = 18F;
        for (var i = 0; i < tabs.length; i++) {
            String name = tabs[i], label = tabLabels[i];
            var tabStep = Math.max(76, Glass.textWidth(label) + 44) * tabFit;
            var tabWidth = tabStep - 6;
            var x = nextTabX;
            nextTabX += tabStep;
            boolean active = tab.equals(name);
            var hover = anim("tab" + name, active || inside(x, 60, tabWidth, 32) ? 1 : 0);
            var selection = anim("tabSelected" + name, active ? 1 : 0);
            StudioChrome.navigation(g, x, 60, tabWidth, 32, selection, hover);
            StudioIcons.draw(g, StudioIcons.navigation(name), x + 9, 68, 16, Colors.mix(Theme.muted(), Theme.accent(), selection));
            StudioChrome.scaled(g, label, x + 30, 72, Math.min(1, (tabWidth - 34) / Math.max(1, Glass.textWidth(label))),
                    active ? Theme.text() : Theme.muted());
            // Switching tab commits any pending edit and resets selection, search, scroll, page
            // and dropdown. Configs goes to openConfigs instead, which does its own reset and
            // builds the embedded library; leaving Configs for another tab closes the embedded
            // page first.
            hit(x, 60, tabWidth, 32, () -> {
                finishEdit();
                if (name.equals("Configs")) { openConfigs(""); return; }
                if (configContent != null) configContent.method_25432();
                tab = name;
                expandedInspector = false;
                localNames = null;
                selected = "";
                search = "";
                scroll = 0;
                page = 0;
                dropdown = null;
            });
        }
        g.method_25294(18, 98, W - 18, 99, 0x14E9EDFF);

        // Compact tabs draw a fixed 620-wide block centred in the window, each with its own
        // content height (bottom) centred above the 48-unit footer. Example: W 1100 and H 640 on
        // Style give contentX 240 and contentY (640 − 48 − 351) / 2 = 120.5. Matrix and mouse are
        // shifted so the tab draws in local coordinates.
        var compact = Set.of("Style", "Presets", "Setup", "HUD").contains(tab);
        double pageMouseX = mx, pageMouseY = my;
        if (compact) {
            contentX = Math.max(0, (W - 620F) / 2F);
            var bottom = switch (tab) { case "Style" -> 351F; case "Presets" -> 382F; case "Setup" -> 346F; case "HUD" -> 318F; default -> 382F; };
            contentY = Math.max(0, (windowHeight() - 48 - bottom) / 2F);
            g.method_51448().pushMatrix();
            g.method_51448().translate(contentX, contentY);
            mx -= contentX; my -= contentY;
        }
        switch (tab) {
            case "Style" -> themes(g);
            case "Presets" -> quickLooks(g);
            case "Configs" -> localConfigs(g);
            case "Setup" -> setup(g);
            case "HUD" -> hud(g);
            default -> modules(g);
        }
        // contentX and contentY must return to 0 here, or later hits (footer, inspector) would be
        // offset.
        if (compact) {
            g.method_51448().popMatrix();
            mx = pageMouseX;
            my = pageMouseY;
            contentX = contentY = 0;
        }
        g.method_25294(18, windowHeight() - 32, W - 18, windowHeight() - 31, 0x10FFFFFF);
        if (!notice.isEmpty()) StudioChrome.scaled(g, shorten(notice, 56), 20, windowHeight() - 20, 0.8F, Theme.muted());
        // Offered only while field_1687 is set, matching the check switchDisplayMode needs before
        // opening the world panel.
        if (field_22787.field_1687 != null)
            button(g, worldPanel ? "GUI: World" : "GUI: Screen", W - 115, windowHeight() - 27, 96, 21, this::switchDisplayMode);
        // Real mouse restored before the overlays so the modal inspector and dropdown get proper
        // hover.
        mx = savedMouseX;
        my = savedMouseY;
        if (modal) {
            hits.clear();
            Glass.rounded(g, 0, 0, W, windowHeight(), 14, 0x78060A13);
            drawInspector(g);
        }
        if (docked() && !expandedInspector) {
            if (!selected.isEmpty()) drawInspector(g);
            else {
                var center = layout.inspectorX() + layout.inspectorWidth() / 2F;
                glassSurface(g, layout.inspectorX(), 110, layout.inspectorWidth(), H - 155, 9, 0.91, false);
                StudioIcons.draw(g, "settings", center - 20, H / 2F - 35, 40, Theme.quiet());
                StudioChrome.center(g, "Select a module", center, H / 2F + 23, Theme.text());
            }
        }
        // The Search editor is drawn inline by the search bar, so only other editors get the
        // centred editor box.
        if (dropdown != null) drawDropdown(g);
        if (!editing.isEmpty() && !editing.equals("Search")) drawEditor(g);
        // Tooltip width is the hint width plus padding, capped at 440; wrapped lines take 10 units
        // each and the box is clamped 8 units inside the window. A two-line hint is 16 + 20 = 36
        // units tall.
        if (!hoverHint.isEmpty() && editing.isEmpty() && dropdown == null) {
            var tipW = Math.min(440, Glass.textWidth(hoverHint) + 20);
            var lines = field_22793.method_1728(Glass.label(hoverHint), (int) tipW - 16);
            var tipH = 16 + lines.size() * 10;
            var tx = (float) Math.clamp(mx + 10, 8, W - tipW - 8);
            var ty = (float) Math.max(8, Math.min(my + 18, H - tipH - 8));
            Glass.rounded(g, tx, ty, tipW, tipH, 7, 0xFF252C39);
            for (var i = 0; i < lines.size(); i++)
                g.method_51430(field_22793, lines.get(i), (int) tx + 8, (int) ty + 8 + i * 10, Theme.text(), false);
        }
        // Hover sound: find the topmost hit under the mouse and play only when the mouse moved
        // since the previous frame and now rests on a different hit. Moving within one button, or
        // a button appearing under a still mouse, stays silent.
        var hovered = -1;
        for (var i = hits.size() - 1; i >= 0; i--) { var h = hits.get(i); if (inside(h.x, h.y, h.w, h.h)) { hovered = i; break; } }
        if (!Double.isNaN(soundMouseX) && (mx != soundMouseX || my != soundMouseY) && hovered >= 0 && hovered != soundHover) CustomGuiSounds.play("hover");
        soundHover = hovered;
        soundMouseX = mx;
        soundMouseY = my;
        // The focus outline uses the focused hit's rectangle from this frame's list, so focus
        // indexes draw order.
        if (focus >= 0 && focus < hits.size()) { var h = hits.get(focus); g.method_73198((int) h.x, (int) h.y, (int) h.w, (int) h.h, Theme.accent()); }
        g.method_51448().popMatrix();
    }

    /**
     * Catalog for the workspace tabs. Only Visuals has the filter row; other tabs show their title
     * instead. The list is filtered (Enabled is tested here, the rest by ModuleCatalog.visible),
     * sorted by search rank and, for New, by recency, then paged into the grid.
     */
    private void modules(class_332 g) {
        if (tab.equals("Visuals")) {
            String[] filters = {"All", "New", "Entities", "Motion", "Starred", "Enabled"};
            var labels = new String[filters.length];
            var total = 0F;
            for (var i = 0; i < filters.length; i++) { labels[i] = Lang.tr("filter." + filters[i].toLowerCase(Locale.ROOT), filters[i]); total += Math.max(30, Glass.textWidth(labels[i]) + 14); }
            // Filter chips share 560 units; wider labels shrink every chip and its text by the
            // same factor, with 2-unit gaps.
            var fit = Math.min(1F, 560F / Math.max(1F, total));
            var nextX = 19F;
            for (var i = 0; i < filters.length; i++) {
                String f = filters[i], label = labels[i];
                var fw = Math.max(30, Glass.textWidth(label) + 14) * fit;
                var x = nextX;
                nextX += fw + 2;
                var active = filter.equals(f);
                if (f.equals("New") && inside(x, 110, fw, 24))
                    hoverHint = "Recently added and updated modules";
                StudioChrome.navigation(g, x, 110, fw, 24,
                        anim("filterSelected" + f, active ? 1 : 0),
                        anim("filterHover" + f, inside(x, 110, fw, 24) ? 1 : 0));
                StudioChrome.scaled(g, label, x + (fw - Glass.textWidth(label) * fit) / 2,
                        118, fit, active ? Theme.text() : Theme.muted());
                hit(x, 110, fw, 24, () -> {
                    filter = f;
                    page = 0;
                });
            }
        } else {
            StudioChrome.text(g, Lang.tr("tab." + tabKey(tab), tab), 22, 117, Theme.muted());
        }
        searchBar(g);

        var nameSearch = ModuleCatalog.preferNames(search);
        // The stream sort is stable, so modules with equal ranks keep their order in Modules.ALL.
        var list = Modules.ALL.stream()
            .filter(m -> (!tab.equals("Visuals") || !filter.equals("Enabled") || cfg().module(m.id()).enabled)
            && ModuleCatalog.visible(m, tab, filter, search,
                cfg().module(m.id()).favorite, nameSearch))
            .sorted(Comparator
                .comparingInt((ModuleSpec m) -> ModuleCatalog.searchRank(m, search))
                .thenComparingInt(m -> tab.equals("Visuals") && filter.equals("New")
                    ? ModuleCatalog.recentRank(m) : 0))
            .toList();
        var pageSize = layout.pageSize();
        // Ceiling division with at least one page, so an empty list still has page 0. Example: 23
        // modules at 10 per page give 3 pages. page is clamped because a new filter or search can
        // shrink the list below the current page.
        var pages = Math.max(1, (list.size() + pageSize - 1) / pageSize);
        page = Math.min(page, pages - 1);
        for (var i = 0; i < pageSize; i++) {
            var index = page * pageSize + i;
            if (index >= list.size()) break;
            // Cards fill row by row: slot i sits in column i % columns (278 units apart) and row i
            // / columns (40 units apart).
            card(g, list.get(index), 19 + (i % layout.columns()) * 278, layout.listTop() + (i / layout.columns()) * 40);
        }
        if (list.isEmpty()) StudioChrome.center(g, Lang.tr("filter.empty", "No matching modules"), catalogWidth() / 2F, 204, Theme.muted());
        var enabled = list.stream().filter(m -> cfg().on(m.id())).count();
        StudioChrome.text(g, list.size() + (list.size() == 1 ? " module  ·  " : " modules  ·  ") + enabled + " enabled", 22, windowHeight() - 55, Theme.quiet());
        if (pages > 1) {
            // Targets are clamped to the page range before soundPage, so the ends are silent
            // no-ops.
            button(g, "‹", catalogWidth() - 122, windowHeight() - 63, 25, 22, () -> soundPage(Math.max(0, page - 1)));
            StudioChrome.center(g, page + 1 + " / " + pages, catalogWidth() - 73, windowHeight() - 55, Theme.muted());
            button(g, "›", catalogWidth() - 47, windowHeight() - 63, 27, 22, () -> soundPage(Math.min(pages - 1, page + 1)));
        }
    }

    /**
     * Opens the inline editor titled "Search". Typing updates search live in the key and char
     * handlers; the commit here applies the final buffer and returns to page 0.
     */
    private void beginSearch() {
        edit("Search", search, v -> { search = v; page = 0; });
        searchCaretEpoch = System.nanoTime();
    }

    /**
     * While focused, leading code points are dropped until the text fits so the caret end stays
     * visible; unfocused, the tail is cut with an ellipsis. available subtracts the icon and the
     * clear button area.
     */
    private void searchBar(class_332 g) {
        var x = layout.searchX();
        var y = layout.searchY();
        var w = layout.searchWidth();
        var focused = editing.equals("Search");
        var hover = anim("searchHover", inside(x, y, w, 24) ? 1 : 0);
        var focusAmount = anim("searchFocus", focused ? 1 : 0);
        StudioChrome.search(g, x, y, w, hover, focusAmount);
        var iconSize = 14 + (fullMotion() ? hover * .6F : 0);
        StudioIcons.draw(g, "search", x + 17 - iconSize / 2, y + 12 - iconSize / 2, iconSize,
                Colors.mix(Theme.muted(), Theme.accent(), focusAmount));
        var value = focused ? buffer : search;
        var available = (int) w - 62;
        if (!value.equals(searchDisplaySource) || available != searchDisplayWidth || focused != searchDisplayFocused) {
            searchDisplaySource = value; searchDisplayWidth = available; searchDisplay = value; searchDisplayFocused = focused;
            if (focused) while (!searchDisplay.isEmpty() && Glass.textWidth(searchDisplay) > available) searchDisplay = searchDisplay.substring(searchDisplay.offsetByCodePoints(0, 1));
            else searchDisplay = fit(value, available);
        }
        StudioChrome.text(g, value.isEmpty() ? "Search modules" : searchDisplay, x + 32, y + 8,
            value.isEmpty() ? Theme.muted() : Theme.text());
        // Caret blinks on a 1.1 s cycle, visible for the first 0.7 s
        boolean caret = cfg().module("performance").text("animation").equals("Off")
            || (System.nanoTime() - searchCaretEpoch) % 1_100_000_000L < 700_000_000L;
        // The caret sits after the displayed text, or at the start when the value is empty, since
        // the placeholder is not part of the value.
        if (focused && caret) Glass.rounded(g, x + 32 + (value.isEmpty() ? 0 : Glass.textWidth(searchDisplay)) + 1, y + 7, 1, 10, .5F, Theme.accent());
        // The clear hit is added after the bar hit, so the reverse scan gives it priority.
        // Clearing empties search and reopens the editor with an empty buffer.
        hit(x, y, w, 24, this::beginSearch);
        if (!value.isEmpty()) {
            var clearHover = anim("searchClear", inside(x + w - 24, y + 3, 21, 18) ? 1 : 0);
            Glass.rounded(g, x + w - 23, y + 4, 18, 16, 7, Colors.alpha(0xFFB9C4D4, .05 + clearHover * .09));
            StudioIcons.draw(g, "close", x + w - 20, y + 6, 12, Colors.mix(Theme.muted(), Theme.text(), clearHover));
            hit(x + w - 24, y + 3, 21, 18, () -> { search = ""; page = 0; beginSearch(); });
        }
    }

    /**
     * One catalog row, 35 units tall. The open action goes into hits and into moduleSettings for
     * right-click; the star and toggle hits come after it and so win where they overlap. The icon
     * grows by up to one unit on hover only under Full animation.
     */
    private void card(class_332 g, ModuleSpec spec, float x, float y) {
        var m = cfg().module(spec.id());
        var active = selected.equals(spec.id());
        var w = layout.cardWidth();
        var hover = inside(x, y, w, 35);
        var hoverAmount = anim("rowHover" + spec.id(), hover ? 1 : 0);
        var selection = anim("rowSelected" + spec.id(), active ? 1 : 0);
        StudioChrome.row(g, x, y, w, selection, hoverAmount);
        var iconSize = 20 + (fullMotion() ? hoverAmount : 0);
        StudioIcons.draw(g, StudioIcons.module(spec.id(), spec.category()), x + 22 - iconSize / 2, y + 18 - iconSize / 2, iconSize,
                Colors.mix(Theme.muted(), Theme.accent(), anim("rowInk" + spec.id(), active || m.enabled ? 1 : 0)));
        StudioChrome.text(g, fit(spec.name(), w - 109), x + 44, y + 13, Theme.text());
        // Opening a card commits any edit and lands on the docked inspector, not the expanded
        // popup.
        var open = (Runnable) () -> {
            finishEdit();
            selected = spec.id();
            scroll = 0;
            dropdown = null;
            expandedInspector = false;
        };
        hit(x, y, w, 35, open);
        moduleSettings.add(new Hit(x, y, w, 35, open));
        favoriteIcon(g, x + w - 55, y + 12, 12, m.favorite, "favorite" + spec.id());
        hit(x + w - 60, y + 4, 23, 27, () -> { m.favorite = !m.favorite; dirty(); });
        toggle(g, x + w - 34, y + 11, m.enabled, "enabled" + spec.id(), () -> toggleModule(spec.id()));
    }

    /**
     * Docked inspector panel. A new selection resets to all settings, scroll 0 and no focus. Below
     * the header come a short description and a clipped scrolling area: module tools first, then
     * one 44-unit row per setting. Rows fully outside the viewport are skipped, and clipping trims
     * their hits.
     */
    private void drawSideInspector(class_332 g) {
        var spec = Modules.get(selected);
        var m = cfg().module(selected);
        if (!inspectorId.equals(selected)) {
            inspectorId = selected;
            allSettings = true;
            scroll = 0;
            focus = -1;
        }
        var x = layout.inspectorX();
        var y = (float) 110;
        var w = layout.inspectorWidth();
        var h = H - 155;
        glassSurface(g, x, y, w, h, 9, 0.94, false);
        Glass.rounded(g, x + 18, y + 1, w - 36, 1, 0, Colors.alpha(Theme.accent(), 0.38));
        StudioIcons.draw(g, StudioIcons.module(spec.id(), spec.category()), x + 18, y + 22, 29, Theme.accent());
        StudioChrome.scaled(g, fit(spec.name(), (int) ((w - 114) / 1.12)), x + 61, y + 24, 1.12F, Theme.text());
        iconButton(g, "expand", x + w - 36, y + 12, 24, () -> { expandedInspector = true; scroll = 0; allSettings = true; });
        favoriteIcon(g, x + w - 81, y + 51, 14, m.favorite, "sideFavorite" + spec.id());
        hit(x + w - 87, y + 44, 28, 27, () -> { m.favorite = !m.favorite; dirty(); });
        toggle(g, x + w - 46, y + 51, m.enabled, "sideEnabled", () -> toggleModule(selected));
        if (!selected.equals("discord")) button(g, "Configs", x + 61, y + 49, 70, 21, () -> openConfigs(selected));
        // The summary is the first sentence, split at whitespace after . ! or ?, shortened five
        // characters at a time with "..." until it wraps into at most three lines or falls to 10
        // characters. The wrapped lines are cached per module id.
        var description = descriptions.computeIfAbsent(spec.id(), id -> {
            var summary = spec.description().split("(?<=[.!?])\\s+", 2)[0];
            while (summary.length() > 10 && field_22793.method_1728(Glass.label(summary), (int) w - 36).size() > 3)
                summary = summary.substring(0, summary.length() - 5).stripTrailing() + "...";
            return field_22793.method_1728(Glass.label(summary), (int) w - 36);
        });
        var lines = Math.min(3, description.size());
        for (var i = 0; i < lines; i++) g.method_51430(field_22793, description.get(i), (int) x + 18, (int) y + 83 + i * 13, Theme.muted(), false);
        // Settings start 96 units below the panel top plus 13 per description line; two lines put
        // them at y + 122.
        var settingsTop = (int) y + 96 + lines * 13;
        g.method_25294((int) x + 18, settingsTop - 12, (int) (x + w) - 18, settingsTop - 11, 0x207E819C);

        var shown = inspectorSettings(spec);
        var toolsHeight = moduleToolsHeight();
        clipTop = settingsTop;
        clipBottom = y + h - 47;
        // Scrollable height is tools plus setting rows minus the visible height: 120 units of
        // tools and 10 settings (440) in a 300-unit viewport give maxScroll 260. scroll is clamped
        // each frame because the content height changes with the selection.
        var contentHeight = toolsHeight + shown.size() * SETTING_ROW_HEIGHT;
        maxScroll = Math.max(0, contentHeight - (clipBottom - clipTop));
        scroll = Math.clamp(scroll, 0, maxScroll);
        g.method_44379((int) x + 10, settingsTop, (int) (x + w) - 10, (int) clipBottom);
        clippingSettings = true;
        drawModuleTools(g, m, x + 18, (float) (settingsTop - scroll), w - 40);
        for (var i = 0; i < shown.size(); i++) {
            var sy = (float) (settingsTop + toolsHeight + i * SETTING_ROW_HEIGHT - scroll);
            if (sy + 40 > clipTop && sy < clipBottom) setting(g, m, shown.get(i), x + 18, sy, w - 40);
        }
        g.method_44380();
        clippingSettings = false;
        // The thumb is proportional to the visible share, at least 24 units: track 300 and content
        // 600 give a 150 thumb, which at full scroll sits 150 units down the track.
        if (maxScroll > 0) {
            var track = (float) (clipBottom - clipTop);
            var thumb = Math.max(24, track * track / contentHeight);
            Glass.rounded(g, x + w - 7, (float) clipTop, 2, track, 1, 0x305B6378);
            Glass.rounded(g, x + w - 7, (float) (clipTop + (track - thumb) * scroll / maxScroll), 2, thumb, 1, Theme.muted());
        }
        button(g, "Reset", x + 16, y + h - 34, 81, 23, () -> VisualsByDaldebex.STORE.resetModule(selected));
        // Offered only for modules with more than five settings; armorfx and hud are left out
        // because inspectorSettings ignores allSettings for them.
        if (!selected.equals("armorfx") && !selected.equals("hud") && spec.settings().size() > 5)
            button(g, allSettings ? "Show essentials" : "All settings", x + 106, y + h - 34, w - 122, 23, () -> { allSettings = !allSettings; scroll = 0; });
    }

    /**
     * Popup inspector for non-workspace tabs or the expanded view; the docked case goes to
     * drawSideInspector. It mirrors the side panel but uses the stored popup position, a close
     * icon and, for workspace modules, a second settings column.
     */
    private void drawInspector(class_332 g) {
        if (docked() && !expandedInspector) { drawSideInspector(g); return; }
        var spec = Modules.get(selected);
        var m = cfg().module(selected);
        if (!inspectorId.equals(selected)) { inspectorId = selected; allSettings = true; scroll = 0; focus = -1; }
        var x = popupX();
        var y = (int) popupY();
        var w = POPUP_W;
        var h = POPUP_H;
        SdfRenderer.rect(g, x - 5, y + 5, w + 10, h + 4, 12, 0x44000000, 1);
        glassSurface(g, x, y, w, h, 9, 0.91, false);

        iconButton(g, "close", x + 12, y + 10, 25, this::dismissInspector);
        StudioChrome.text(g, spec.name(), x + 50, y + 16, Theme.text());
        iconButton(g, "star", x + w - 88, y + 9, 24, () -> { m.favorite = !m.favorite; dirty(); });
        favoriteIcon(g, x + w - 82, y + 15, 12, m.favorite, "popupFavorite" + selected);
        toggle(g, x + w - 44, y + 15, m.enabled, "inspectEnabled", () -> toggleModule(selected));
        var discord = selected.equals("discord");
        var fakePlayer = selected.equals("fakeplayer");
        StudioChrome.text(g, spec.category(), x + 17, y + 42, Theme.muted());
        if (!discord) button(g, "Configs", x + w - 91, y + 36, 74, 20, () -> openConfigs(selected));
        g.method_25294((int) x + 14, y + 60, (int) x + w - 14, y + 61, 0x14FFFFFF);

        var settingsTop = y + 70;
        var shown = inspectorSettings(spec);
        var toolsHeight = moduleToolsHeight();
        clipTop = settingsTop;
        clipBottom = y + h - 40;
        // Two columns 222 units apart with 208-unit cells, for workspace modules other than
        // discord, fakeplayer and hud. Rows round up: 7 settings in 2 columns take 4 rows, 176
        // units.
        var columns = workspace() && !discord && !fakePlayer && !selected.equals("hud") ? 2 : 1;
        var settingRows = (shown.size() + columns - 1) / columns;
        var contentHeight = toolsHeight + settingRows * SETTING_ROW_HEIGHT;
        maxScroll = Math.max(0, contentHeight - (clipBottom - clipTop));
        scroll = Math.max(0, Math.min(maxScroll, scroll));
        g.method_44379((int) x + 9, settingsTop, (int) x + w - 9, (int) clipBottom);
        clippingSettings = true;
        drawModuleTools(g, m, x + 20, (float) (settingsTop - scroll), w - 48);
        float sy = (float) (settingsTop + toolsHeight + 1 - scroll);

        var settingIndex = 0;

        for (var s : shown) {
            var index = settingIndex++;
            // Row y comes from the index so two settings share a row in the two-column layout;
            // rows outside the viewport are skipped.
            sy = (float) (settingsTop + toolsHeight + 1 - scroll + (index / columns) * SETTING_ROW_HEIGHT);
            var cellX = x + 20 + (index % columns) * 222;
            var cellW = columns == 2 ? 208 : w - 48;
            if (sy + 40 <= settingsTop || sy >= clipBottom) continue;
            setting(g, m, s, cellX, sy, cellW);
            g.method_25294((int) x + 20, (int) sy + 42, (int) x + w - 28, (int) sy + 43, 0x0AFFFFFF);
        }
        g.method_44380();
        clippingSettings = false;
        if (maxScroll > 0) {
            var track = (float) (clipBottom - clipTop);
            var thumb = Math.max(22, track * track / contentHeight);
            Glass.rounded(g, x + w - 10, (float) clipTop, 3, track, 1, 0x203C4352);
            Glass.rounded(g, x + w - 10, (float) (clipTop + (track - thumb) * scroll / maxScroll), 3, thumb, 1, 0xFF72798B);
        }
        if (!selected.equals("armorfx") && !selected.equals("hud") && spec.settings().size() > 5)
            button(g, allSettings ? "Show essentials" : "All settings (" + spec.settings().size() + ")", x + w - 165, y + h - 29, 150, 22, () -> {
                allSettings = !allSettings; scroll = 0; focus = -1;
            });
        button(g, "Reset", x + 15, y + h - 29, 55, 20, () -> VisualsByDaldebex.STORE.resetModule(selected));
    }

    /**
     * Extra action buttons shown above a module's settings; label is the button text.
     */
    private enum ModuleTool { SKIN_IMAGE("Import skin PNG"), SKY_IMAGE("Import sky image"), INDICATOR("Edit indicator layout"), CROSSHAIR("Edit crosshair"), HUD("Edit HUD layout"), SPAWN("Spawn / reset"), POP("Pop totem"), KILL("Kill"), JUMP("Jump"), REMOVE("Remove"), RECONNECT("Reconnect"), HANDS("Edit hand placement"), PREVIEW("Preview"), WAYPOINTS("Manage waypoints"); final String label; ModuleTool(String label) { this.label = label; } }

    /**
     * Like Runnable but allowed to throw checked exceptions, which attempt turns into the notice
     * text.
     */
    private interface Operation { void run() throws Exception; }

    /**
     * Maps the selected module id to its action buttons; modules not listed get none.
     */
    private List<ModuleTool> moduleTools() {
        return switch (selected) {
            case "smartwaypoints" -> List.of(ModuleTool.WAYPOINTS);
            case "viewmodel" -> List.of(ModuleTool.HANDS);
            case "skinchanger" -> List.of(ModuleTool.SKIN_IMAGE);
            case "cinematicsky", "dimensionskies" -> List.of(ModuleTool.SKY_IMAGE);
            case "attackindicator" -> List.of(ModuleTool.INDICATOR);
            case "crosshair" -> List.of(ModuleTool.CROSSHAIR);
            case "hud" -> List.of(ModuleTool.HUD);
            case "fakeplayer" -> List.of(ModuleTool.SPAWN, ModuleTool.POP, ModuleTool.KILL, ModuleTool.JUMP, ModuleTool.REMOVE);
            case "discord" -> List.of(ModuleTool.RECONNECT);
            case "totemparticles", "totemtexture", "totemsize", "totemghost", "deathghost", "killanimations" -> List.of(ModuleTool.PREVIEW);
            default -> List.of();
        };
    }

    /**
     * Chooses which settings the inspector lists. Several modules have their own rules, and
     * settings a design gallery already edits (DesignPreviews.supports) are removed so they are
     * not shown twice. Other modules get the essentials subset unless allSettings is on, the
     * module is hud, or it has five settings or fewer.
     */
    private List<Setting> inspectorSettings(ModuleSpec spec) {
        // The image key is hidden, and the preset of the other dimension is hidden when End or
        // Nether is chosen.
        if (selected.equals("dimensionskies")) {
            var dimension = cfg().module(selected).text("dimension");
            return spec.settings().stream()
                .filter(s -> !s.key().equals("image")
                    && (!dimension.equals("End") || !s.key().equals("netherPreset"))
                    && (!dimension.equals("Nether") || !s.key().equals("endPreset"))).toList();
        }
        // lookSection always shows. The Crystal section shows model* keys plus either its
        // imported* keys (imported skin) or the non-imported ones; other sections show only keys
        // with their own prefix, e.g. Obsidian shows importedObsidian* keys.
        if (selected.equals("crystals")) {
            var m = cfg().module(selected);
            var section = m.text("lookSection");
            var prefix = switch (section) {
                case "Obsidian" -> "importedObsidian";
                case "Respawn anchor" -> "importedAnchor";
                case "Glowstone" -> "importedGlowstone";
                default -> "importedCrystal";
            };
            var imported = PurchasedCombat.imported(m.text("skin"));
            return spec.settings().stream()
                .filter(s -> s.key().equals("lookSection")
                    || (section.equals("Crystal")
                        ? s.key().startsWith("model")
                            || (imported
                                ? s.key().startsWith(prefix)
                                : !s.key().startsWith("imported"))
                        : s.key().startsWith(prefix)))
                .filter(s -> !DesignPreviews.supports(selected, s.key()))
                .toList();
        }
        // Imported styles show only importedTotem* settings; built-in styles hide them.
        if (selected.equals("totemtexture")) {
            var imported = PurchasedCombat.imported(cfg().module(selected).text("style"));
            return spec.settings().stream()
                .filter(s -> imported
                    ? s.key().startsWith("importedTotem")
                    : !s.key().startsWith("importedTotem"))
                .filter(s -> !DesignPreviews.supports(selected, s.key()))
                .toList();
        }
        // importedVariant appears only for a purchased pet with more than one variant and is
        // replaced by a number setting whose label names the current breed. The stored index is
        // clamped: with three variants and a stored 5, the label uses index 2 and the range is 0
        // to 2. sleep and deathAnimation are hidden for purchased pets.
        if (selected.equals("pets")) {
            var pet = PurchasedPets.find(cfg().module("pets").text("variant"));
            return spec.settings().stream()
                .filter(s -> !DesignPreviews.supports(selected, s.key()))
                .filter(s -> !s.key().equals("importedVariant") || pet != null && pet.variants().size() > 1)
                .filter(s -> pet == null || !Set.of("sleep", "deathAnimation").contains(s.key()))
                .map(s -> s.key().equals("importedVariant") && pet != null
                    ? Setting.number(s.key(), "Breed: " + pet.variants().get(
                        Math.clamp(cfg().module("pets").integer("importedVariant"), 0, pet.variants().size() - 1)),
                        0, 0, pet.variants().size() - 1, 1)
                    : s).toList();
        }
        // Only these four keys, whatever allSettings says; the HANDS tool button is drawn above
        // them.
        if (selected.equals("viewmodel")) {
            return spec.settings().stream()
                .filter(s -> Set.of("mainTilt", "offTilt", "hideEmpty", "hideOffhand").contains(s.key()))
                .toList();
        }
        if (selected.equals("armorfx")) {
            var m = cfg().module("armorfx");
            return ArmorFXSettings.visible(spec, m.text("section"), m.flag("debugEnabled"));
        }
        // Tool modules hide toolSection, chosen by the dropdown in drawModuleTools, and any
        // setting whose base key a gallery covers; pickaxes further keep only settings visible for
        // the current gallery kind.
        if (Set.of("customswords", "custompickaxes").contains(selected)) return spec.settings().stream()
            .filter(s -> !DesignPreviews.supports(selected, ToolAppearance.baseKey(s.key()))
                && !s.key().equals("toolSection"))
            .filter(s -> !selected.equals("custompickaxes")
                || ToolAppearance.visible(s.key(), ImportedItems.galleryKind(selected, cfg().module(selected))))
            .toList();
        var shown = allSettings || selected.equals("hud") || spec.settings().size() <= 5
            ? spec.settings() : essentials(spec);
        shown = shown.stream().filter(s -> !DesignPreviews.supports(selected, s.key())).toList();
        // image is hidden, and depth, depth3d and veil appear only for layered presets or Custom
        // Image.
        if (selected.equals("cinematicsky")) {
            var m = cfg().module("cinematicsky");
            var layers = SkyScenes.layered(m.text("preset")) || m.text("preset").equals("Custom Image");
            shown = shown.stream()
                .filter(s -> !s.key().equals("image")
                    && (layers || !Set.of("depth3d", "depth", "veil").contains(s.key())))
                .toList();
        }
        return selected.equals("crosshair")
            ? shown.stream().filter(s -> !s.key().equals("pixels")).toList() : shown;
    }

    /**
     * Picks the setting shown as the design gallery, or null for none. totemtexture, crystals and
     * the tool modules choose by their current section or gallery tab; others use the first
     * setting DesignPreviews supports, with hitfx choosing style or critStyle by criticalGallery.
     */
    private Setting gallerySetting() {
        var spec = Modules.get(selected);
        if (spec != null && selected.equals("totemtexture")) {
            var key = PurchasedCombat.imported(cfg().module(selected).text("style")) ? totemGallery : "style";
            return spec.settings().stream().filter(s -> s.key().equals(key)).findFirst().orElse(null);
        }
        if (spec != null && selected.equals("crystals")) {
            var key = switch (cfg().module(selected).text("lookSection")) {
                case "Obsidian" -> "importedObsidianStyle";
                case "Respawn anchor" -> "importedAnchorStyle";
                case "Glowstone" -> "importedGlowstoneStyle";
                default -> "skin";
            };
            return spec.settings().stream().filter(s -> s.key().equals(key)).findFirst().orElse(null);
        }
        // The shape tab uses style for swords or the pickaxe's gallery key; other tabs use the tab
        // key directly for swords or ToolAppearance.key for the pickaxe's kind.
        if (spec != null && Set.of("customswords", "custompickaxes").contains(selected)) {
            var key = itemGallery.equals("shape") ? selected.equals("custompickaxes")
                ? ImportedItems.galleryKey(cfg().module(selected)) : "style"
                : selected.equals("custompickaxes")
                ? ToolAppearance.key(ImportedItems.galleryKind(selected, cfg().module(selected)), itemGallery)
                : itemGallery;
            return spec.settings().stream()
                .filter(s -> s.key().equals(key)).findFirst().orElse(null);
        }
        return spec == null ? null : spec.settings().stream()
            .filter(s -> DesignPreviews.supports(selected, s.key()))
            .filter(s -> !selected.equals("hitfx")
                || s.key().equals(criticalGallery ? "critStyle" : "style"))
            .findFirst().orElse(null);
    }

    /**
     * Card gallery, four previews per page. DesignPreviews is rebuilt only when the module or
     * setting key changes, closing the old one first; a new one opens on the page holding the
     * current value, e.g. index 9 lands on page 9 / 4 = 2, and an unknown value (index −1) gives
     * page 0.
     */
    private void drawDesignCards(class_332 g, VisualConfig.ModuleState m, float x, float y, float w) {
        var setting = gallerySetting();
        if (setting == null) return;
        if (designPreviews == null || !previewModule.equals(selected) || !previewSetting.equals(setting.key())) {
            if (designPreviews != null) designPreviews.close();
            designPreviews = new DesignPreviews(selected, setting.choices());
            designPreviews.optionKey = setting.key();
            previewModule = selected;
            previewSetting = setting.key();
            designPreviews.critical = selected.equals("hitfx") && criticalGallery;
            designPreviews.page = Math.max(0, setting.choices().indexOf(m.text(setting.key()))) / 4;
        }
        designPreviews.sync();
        var preview = designPreviews;
        var choices = setting.choices();
        // Ceiling page count, e.g. 10 choices give 3 pages; the page is clamped because the choice
        // list can shrink between frames.
        var pages = (choices.size() + 3) / 4;
        preview.page = Math.clamp(preview.page, 0, pages - 1);
        StudioChrome.text(g, fit(setting.label(), (int) w - 90), x, y + 2, Theme.muted());
        if (selected.equals("totemtexture") && PurchasedCombat.imported(m.text("style"))) {
            var label = switch (totemGallery) {
                case "importedTotemStyle" -> "Texture >";
                case "importedTotemAnimation" -> "Motion >";
                default -> "Shape >";
            };
            // Cycles the imported totem gallery shape → texture → motion → shape and returns to
            // the first page; the new totemGallery changes the gallery key, so the next frame
            // builds fresh previews.
            button(g, label, x + w - 80, y, 80, 18, () -> {
                totemGallery = switch (totemGallery) {
                    case "style" -> "importedTotemStyle";
                    case "importedTotemStyle" -> "importedTotemAnimation";
                    default -> "style";
                };
                preview.page = 0;
            });
        }
        if (selected.equals("hitfx")) button(g, criticalGallery ? "Critical" : "Hits", x + w - 65, y, 65, 18, () -> {
            criticalGallery = !criticalGallery;
            preview.page = 0;
        });
        if (selected.equals("capes")) button(g, preview.wings ? "Elytra" : "Cape", x + w - 65, y, 65, 18,
            () -> preview.wings = !preview.wings);
        // 2 × 2 grid: card width is half the space less an 8-unit gap; slot 2 starts the second
        // row, 117 units lower.
        var cw = (w - 8) / 2;
        for (var slot = 0; slot < 4; slot++) {
            var index = preview.page * 4 + slot;
            if (index >= choices.size()) break;
            var design = choices.get(index);
            var bx = x + (slot % 2) * (cw + 8);
            var by = y + 23 + (slot / 2) * (DESIGN_CARD_HEIGHT + 5);
            if (by + DESIGN_CARD_HEIGHT <= clipTop || by >= clipBottom) continue;
            var active = design.equals(m.text(setting.key()));
            glassSurface(g, bx, by, cw, DESIGN_CARD_HEIGHT, 8, 0.80, active);
            // Sky cards get a taller preview with a dark strip behind the label, keeping the text
            // legible over the image.
            var skyCard = selected.equals("cinematicsky") && !design.equals("Custom Image");
            preview.preview(g, design, (int) bx + 5, (int) by + 3, (int) cw - 10, skyCard ? DESIGN_CARD_HEIGHT - 6 : DESIGN_CARD_HEIGHT - 20);
            if (skyCard) g.method_25294((int) bx + 5, (int) by + DESIGN_CARD_HEIGHT - 23,
                (int) (bx + cw) - 5, (int) by + DESIGN_CARD_HEIGHT - 3, 0xB0081018);
            var label = fit(displayName(design), (int) cw - 12);
            StudioChrome.center(g, label, bx + cw / 2, by + DESIGN_CARD_HEIGHT - 14, active ? Theme.accent() : Theme.text());
            if (inside(bx, by, cw, DESIGN_CARD_HEIGHT)) hoverHint = displayName(design) + (active ? " (selected)" : " — click to select");
            // Selecting a design writes it straight into the module values. Changing the pet
            // variant also resets importedVariant to 0, since the old breed index may not exist
            // for the new pet.
            hit(bx, by, cw, DESIGN_CARD_HEIGHT, () -> {
                m.values.put(setting.key(), design);
                if (selected.equals("pets") && setting.key().equals("variant")) m.values.put("importedVariant", 0);
                dirty();
            });
        }
        // Page buttons do nothing at the ends and play the page sound only when the page moves.
        button(g, "‹", x, y + DESIGN_GALLERY_HEIGHT - 27, 28, 20, () -> {
            if (preview.page > 0) { preview.page--; CustomGuiSounds.play("page"); }
        });
        StudioChrome.center(g, preview.page + 1 + " / " + pages, x + w / 2,
            y + DESIGN_GALLERY_HEIGHT - 21, Theme.muted());
        button(g, "›", x + w - 28, y + DESIGN_GALLERY_HEIGHT - 27, 28, 20, () -> {
            if (preview.page + 1 < pages) { preview.page++; CustomGuiSounds.play("page"); }
        });
    }

    /**
     * Modules that print a one-line status above their tools.
     */
    private boolean hasModuleStatus() {
        return Set.of("fakeplayer", "discord", "cinematicsky", "dimensionskies", "music", "skinchanger").contains(selected);
    }

    /**
     * Heights reserved for live previews drawn in drawModuleTools.
     */
    private int modulePreviewHeight() {
        return switch (selected) {
            case "enchantglint" -> 86;
            case "hud" -> 44;
            case "xp" -> 34;
            case "discord" -> 54;
            default -> 0;
        };
    }

    /**
     * Height of everything above the settings, summed in the order drawModuleTools draws it:
     * pickaxe type selector 44, tool gallery tabs 28, gallery 288, status 18, preview, and 30 per
     * row of two tool buttons, plus 8 units of padding when non-zero. Three tools, a status and no
     * gallery give 2 × 30 + 18 + 8 = 86. The two methods must agree or settings overlap the tools.
     */
    private int moduleToolsHeight() {
        var rows = (moduleTools().size() + 1) / 2;
        var height = (selected.equals("custompickaxes") ? 44 : 0)
            + (Set.of("customswords", "custompickaxes").contains(selected) ? 28 : 0)
            + (gallerySetting() != null ? DESIGN_GALLERY_HEIGHT : 0)
            + (hasModuleStatus() ? 18 : 0)
            + modulePreviewHeight() + rows * 30;
        return height == 0 ? 0 : height + 8;
    }

    /**
     * Draws the tool block from y downward, advancing y by the same amounts moduleToolsHeight
     * adds, and returns early when the whole block lies outside the clip window.
     */
    private void drawModuleTools(class_332 g, VisualConfig.ModuleState m, float x, float y, float w) {
        if (moduleToolsHeight() == 0 || y >= clipBottom || y + moduleToolsHeight() <= clipTop) return;
        if (selected.equals("custompickaxes")) {
            StudioChrome.text(g, "Tool type", x, y + 2, Theme.muted());
            var selectorY = y;
            // The dropdown is anchored below the selector using the y captured before the 44-unit
            // advance. Picking a tool type resets the gallery tab and clears previewSetting,
            // forcing new previews.
            button(g, m.text("toolSection") + "  ▾", x, y + 15, w, 22,
                () -> {
                    dropdown = new Dropdown(x, selectorY + 39, w, List.of(PurchasedItems.GROUPS),
                        v -> {
                            m.values.put("toolSection", v);
                            itemGallery = "shape";
                            previewSetting = "";
                            dirty();
                        });
                    dropdownOffset = 0;
                });
            y += 44;
        }
        // Gallery tabs split the width into four with 4-unit gaps, the active one marked with a
        // bullet; for the Other tools section of pickaxes the first tab reads Item instead of
        // Shape.
        if (Set.of("customswords", "custompickaxes").contains(selected)) {
            var keys = new String[] {"shape", "textureStyle", "skin", "textureAnimation"};
            var labels = new String[] {selected.equals("custompickaxes") && m.text("toolSection").equals("Other tools") ? "Item" : "Shape", "Texture", "Palette", "Motion"};
            var tabWidth = (w - 12) / 4;
            for (var i = 0; i < keys.length; i++) {
                var key = keys[i];
                button(g, (itemGallery.equals(key) ? "• " : "") + labels[i], x + i * (tabWidth + 4), y, tabWidth, 22, () -> {
                    itemGallery = key;
                    previewSetting = "";
                    dirty();
                });
            }
            y += 28;
        }
        if (gallerySetting() != null) {
            drawDesignCards(g, m, x, y, w);
            y += DESIGN_GALLERY_HEIGHT;
        }
        if (hasModuleStatus()) {
            var status = switch (selected) {
                case "fakeplayer" -> FakePlayer.status();
                case "dimensionskies" -> DimensionSkies.status();
                case "cinematicsky" -> m.text("preset").equals("Custom Image") ? CustomSkyImage.status() : SkyScenes.description(m.text("preset"));
                case "skinchanger" -> LocalAppearance.status();
                case "music" -> WindowsMediaProvider.status();
                default -> DiscordPresence.INSTANCE.status();
            };
            StudioChrome.text(g, fit(status, (int) w), x, y + 2, Theme.muted());
            y += 18;
        }
        if (selected.equals("enchantglint")) GlintPreview.draw(g, x, y, w);
        if (selected.equals("hud")) HudManager.preview(g, x, y + 3);
        // The XP bar preview phase is seconds × speed while animated, or 0 when not animated or
        // animations are Off.
        if (selected.equals("xp")) ExperienceBarRenderer.draw(g, (int) x, (int) y + 10, .65,
            m.text("theme"), m.flag("animated") && !cfg().module("performance").text("animation").equals("Off")
                ? System.nanoTime() / 1_000_000_000d * m.number("speed") : 0,
            m.flag("custom"), m.color("color"), m.color("secondary"));
        if (selected.equals("discord")) {
            var preview = DiscordPresence.INSTANCE.preview();
            glassSurface(g, x, y, w, 46, 7, 0.70, false);
            // Fallback text when the presence preview lacks details or state.
            var details = preview.has("details") ? preview.get("details").getAsString() : "Crafting a better view";
            var state = preview.has("state") ? preview.get("state").getAsString() : "In the menus";
            StudioChrome.text(g, fit(details, (int) w - 18), x + 9, y + 9, Theme.text());
            StudioChrome.text(g, fit(state, (int) w - 18), x + 9, y + 27, Theme.muted());
        }
        y += modulePreviewHeight();

        var actions = moduleTools();
        var buttonWidth = (w - 8) / 2;
        // Tool buttons in two columns, 30 units per row, culled like setting rows; each passes its
        // position to runModuleTool.
        for (var i = 0; i < actions.size(); i++) {
            var action = actions.get(i);
            var bx = x + (i % 2) * (buttonWidth + 8);
            var by = y + (i / 2) * 30;
            if (by + 24 <= clipTop || by >= clipBottom) continue;
            button(g, action.label, bx, by, buttonWidth, 24, () -> runModuleTool(action, bx, by, buttonWidth));
        }
    }

    /**
     * Before switching screens, pending edits are committed and drags and dropdowns dropped; a
     * world panel is closed first so the child is shown through method_1507 as a normal screen.
     */
    private void openChild(class_437 next) {
        finishEdit();
        dragging = null;
        dropdown = null;
        if (worldPanel) { WorldStudio.close(); worldPanel = false; }
        field_22787.method_1507(next);
    }

    /**
     * Editor tools open child screens, passing this screen. Fake-player tools drive FakePlayer
     * directly; SPAWN and RECONNECT enable the module first, and REMOVE disables it and calls
     * FakePlayer.tick right away. PREVIEW enables the module and triggers the matching preview;
     * for totemtexture and totemsize, with field_1724 set, a new class_1799 of
     * class_1802.field_8288 goes to field_1773.method_3189.
     */
    private void runModuleTool(ModuleTool action, float x, float y, float width) {
        var m = cfg().module(selected);
        switch (action) {
            case SKIN_IMAGE -> openChild(new SkinImageScreen(this));
            case SKY_IMAGE -> openChild(selected.equals("dimensionskies")
                ? new DimensionSkyImageScreen(this) : new SkyImageScreen(this));
            case INDICATOR -> openChild(new AttackIndicatorEditorScreen(this));
            case CROSSHAIR -> openChild(new CrosshairEditorScreen(this));
            case HUD -> openChild(new HudEditorScreen(this));
            case SPAWN -> { m.enabled = true; dirty(); FakePlayer.reset(); }
            case POP -> FakePlayer.pop();
            case KILL -> FakePlayer.kill();
            case JUMP -> FakePlayer.jump();
            case REMOVE -> { m.enabled = false; dirty(); FakePlayer.tick(field_22787); }
            case RECONNECT -> { m.enabled = true; dirty(); DiscordPresence.INSTANCE.reconnect(); }
            case HANDS -> openChild(new HandPlacementScreen(this));
            case PREVIEW -> {
                m.enabled = true;
                dirty();
                if (selected.equals("totemparticles")) TotemVisuals.preview();
                else if (selected.equals("killanimations")) GhostEffects.previewKill();
                else if (selected.equals("totemghost") || selected.equals("deathghost"))
                    GhostEffects.preview(selected.equals("deathghost"));
                else if (field_22787.field_1724 != null)
                    field_22787.field_1773.method_3189(new class_1799(class_1802.field_8288));
            }
            case WAYPOINTS -> openChild(new WaypointManagerScreen(this));
        }
    }

    /**
     * At most four settings: the module's preferred keys in listed order where the spec has them,
     * then the remaining settings in spec order until four are chosen. Longer lists (blocks has
     * six) contribute only their first four matches. If a capes spec lacked silkFinish, the result
     * would be silky, color, secondary and the first other setting.
     */
    private static List<Setting> essentials(ModuleSpec spec) {
        List<String> preferred = switch (spec.id()) {
            case "freelook" -> List.of("key", "mode", "selfNametag", "distance", "sensitivity");
            case "chinahat" -> List.of("radius", "height", "animated", "speed");
            case "capes" -> List.of("silky", "silkFinish", "color", "secondary");
            case "pets" -> List.of("size", "distance", "importedVariant", "animated", "sleep");
            case "enchantglint" -> List.of("pattern", "mode", "color", "secondary");
            case "blocks" -> List.of("mode", "targetStyle", "color", "breakStyle", "breakColor", "breakOpacity");
            case "larp" -> List.of("amount", "size", "radius", "speed");
            case "footsteps" -> List.of("size", "duration", "spacing", "speed");
            case "playertrails" -> List.of("style", "density", "size", "lifetime");
            case "hitfx" -> List.of("style", "critStyle", "color", "criticalColor");
            case "totemparticles" -> List.of("style", "color", "secondary", "amount");
            case "fakeplayer" -> List.of("health", "damage", "totems", "autoRespawn");
            case "music" -> List.of("lyrics", "lyricStyle", "lyricFont", "lyricAnimation", "lyricColor", "lyricColorEnd");
            case "discord" -> List.of("server");
            case "viewmodel" -> List.of("linked", "mainX", "mainY", "mainZ", "offX", "offY", "offZ");
            case "xp" -> List.of("theme", "animated", "speed", "custom");
            case "crystals" -> List.of("skin", "animated", "customColors", "color", "secondary", "speed");
            case "cinematicsky" -> List.of("depth3d", "depth", "veil", "brightness");
            default -> List.of("style", "preset", "color", "size", "opacity", "speed", "duration");
        };
        List<Setting> result = new ArrayList<>();
        for (var key : preferred) spec.settings().stream().filter(s -> s.key().equals(key)).findFirst()
            .ifPresent(s -> { if (result.size() < 4) result.add(s); });
        for (var s : spec.settings()) if (result.size() < 4 && !result.contains(s)) result.add(s);
        return result;
    }

    /**
     * Display name for a stored translation key; a key that cannot be parsed shows "Choose a key".
     */
    private static String keyLabel(String key) {
        try { return class_3675.method_15981(key).method_27445().getString(); }
        catch (RuntimeException e) { return "Choose a key"; }
    }

    /**
     * Draws one setting row and registers its controls. The label strip is 14 units tall, and
     * boolean rows reserve 40 units on the right for the toggle. Each kind stores its value in
     * m.values under the setting key and marks the store dirty.
     */
    private void setting(class_332 g, VisualConfig.ModuleState m, Setting s, float x, float y, float w) {
        if (inside(x, y, w, 14)) hoverHint = s.label();
        StudioChrome.text(g, fit(s.label(), (int) (w - (s.kind() == Setting.Kind.BOOLEAN ? 40 : 0))), x, y + 2, Theme.muted());
        switch (s.kind()) {
            case BOOLEAN -> toggle(g, x + w - 35, y + 7, m.flag(s.key()), selected + s.key(),
                () -> { m.values.put(s.key(), !m.flag(s.key())); dirty(); });
            // The slider track takes the width less 58 units for the value box; f is the value's
            // share of the range, so 2.5 in 0..10 gives 0.25.
            case NUMBER -> {
                double n = m.number(s.key());
                double f = (n - s.min()) / (s.max() - s.min());
                var sw = w - 58;
                var sliderHover = anim("slider" + selected + s.key(),
                    inside(x - 3, y + 14, sw + 7, 22) || dragging != null && dragging.setting == s ? 1 : 0);
                StudioChrome.slider(g, x, y, sw, f, sliderHover);
                Glass.rounded(g, x + w - 51, y + 13, 51, 22, 6, 0x5007090D);
                StudioChrome.text(g, format(n), x + w - 46, y + 20, Theme.text());
                // Pressing the track starts a drag and applies the pressed position at once;
                // further movement goes through setSlider.
                hit(x - 3, y + 14, sw + 7, 22,
                    () -> { dragging = new Slider(x, sw, s, m); setSlider(mx); });
                // Typed values must parse as finite numbers and are clamped to the range (15 in
                // 0..10 becomes 10); unlike slider values they are not rounded to step.
                hit(x + w - 51, y + 12, 51, 25,
                    () -> edit(s.label(), format(n), v -> {
                        try {
                            double value = Double.parseDouble(v);
                            if (!Double.isFinite(value)) throw new NumberFormatException();
                            m.values.put(s.key(), Math.max(s.min(), Math.min(s.max(), value)));
                            dirty();
                        } catch (Exception e) {
                            notice = "Enter a finite number";
                        }
                    }));
            }
            // The list top is raised when needed so its rows end by H − 45: five choices cap the
            // top at H − 145. For the sounds module the chosen sound plays as feedback.
            case CHOICE -> button(g, displayName(m.text(s.key())) + "  ▾", x, y + 15, w, 22,
                () -> dropdown = new Dropdown(x, Math.min(y + 39, H - 45 - s.choices().size() * 20), w, s.choices(), v -> { m.values.put(s.key(), v); if (selected.equals("sounds")) CustomGuiSounds.play(s.key()); dirty(); }));
            // Accepts six hex digits with or without #, stored with #. Some modules switch modes
            // to match: xp sets custom, playertrails turns on the custom colour flag of the edited
            // group, and explosionfx picks Gradient for secondary, Static for color unless already
            // Gradient, or Per-type for keys ending in Color.
            case COLOR -> {
                Glass.rounded(g, x, y + 19, 14, 14, 6, m.color(s.key()));
                button(g, "Choose colour", x + 23, y + 14, w - 23, 23,
                    () -> editColor(s.label(), m.text(s.key()), v -> {
                        if (v.matches("#?[0-9a-fA-F]{6}")) {
                            m.values.put(s.key(), v.startsWith("#") ? v : "#" + v);
                            if (m == cfg().module("xp")) m.values.put("custom", true);
                            if (m == cfg().module("playertrails")) m.values.put(s.key().startsWith("other") ? "otherCustomColors" : "customColors", true);
                            if (m == cfg().module("explosionfx")) {
                                if (s.key().equals("secondary")) m.values.put("colorMode", "Gradient");
                                else if (s.key().equals("color") && !m.text("colorMode").equals("Gradient")) m.values.put("colorMode", "Static");
                                else if (s.key().endsWith("Color")) m.values.put("colorMode", "Per-type");
                            }
                            dirty();
                        } else notice = "Use #RRGGBB";
                    }));
            }
            // The prompt shows on every KEY row while any binding is pending, because
            // moduleBinding is shared. The captured key is stored and other bindings on the same
            // key are reported in the notice.
            case KEY -> button(g, moduleBinding != null ? "Press a key... (Esc cancels)" : keyLabel(m.text(s.key())), x, y + 15, w, 22,
                () -> moduleBinding = value -> {
                    m.values.put(s.key(), value);
                    dirty();
                    var conflict = conflictLabel(value);
                    notice = conflict.isEmpty() ? "" : Lang.fmt("bind.conflict", "Also bound to: %s", conflict);
                });
            // Blank text shows Set...; longer text is cut to 42 characters.
            case TEXT -> button(g, m.text(s.key()).isBlank() ? "Set..." : shorten(m.text(s.key()), 42), x, y + 15, w, 22,
                () -> edit(s.label(), m.text(s.key()), v -> { m.values.put(s.key(), v); dirty(); }));
        }
    }

    /**
     * Style tab: font, appearance, preset grid and theme colours. Presets are arrays of name,
     * primary and secondary colour, four per row 148 units apart and rows 56 apart; the active one
     * gets a check mark.
     */
    private void themes(class_332 g) {
        StudioChrome.text(g, "Material", 22, 116, Theme.muted());
        // The font dropdown writes into the fontchanger module and enables it for every font
        // except Classic.
        button(g, "Font: " + FontSelection.selected(), 125, 108, 250, 24, () -> { dropdownOffset = 0; dropdown = new Dropdown(125, 133, 250, FontSelection.NAMES, v -> { var font = cfg().module("fontchanger"); font.values.put("font", v); font.enabled = !v.equals("Classic"); dirty(); }); });
        // Appearance cycles Classic → Glass → Weathered Glass → Classic; any other stored value
        // restarts at Classic.
        button(g, "Appearance: " + cfg().guiAppearance, 390, 108, 210, 24, () -> { cfg().guiAppearance = switch (cfg().guiAppearance) { case "Classic" -> "Glass"; case "Glass" -> "Weathered Glass"; default -> "Classic"; }; dirty(); });
        for (var i = 0; i < Theme.PRESETS.length; i++) {
            var p = Theme.PRESETS[i];
            var x = 19 + (i % 4) * 148;
            var y = 139 + (i / 4) * 56;
            Glass.gradient(g, x, y, 140, 47, 8, Colors.mix(0xFF23272D, Colors.parse(p[1]), .14), Colors.mix(0xFF14171C, Colors.parse(p[2]), .07), "Vertical");
            Glass.dot(g, x + 20, y + 24, 11, Colors.parse(p[1]), 0);
            StudioChrome.text(g, p[0], x + 35, y + 18, Theme.text());
            if (cfg().theme.equals(p[0])) StudioChrome.text(g, "✓", x + 123, y + 18, Theme.accent());
            hit(x, y, 140, 47, () -> { Theme.apply(cfg(), p[0], p[1], p[2]); dirty(); });
        }
        button(g, "Accent  " + cfg().accent, 20, 258, 186, 25, () -> editColor("Accent colour", cfg().accent, v -> setThemeColor(v, true)));
        button(g, "Secondary  " + cfg().secondary, 217, 258, 186, 25, () -> editColor("Secondary colour", cfg().secondary, v -> setThemeColor(v, false)));
        button(g, "Blur  " + (cfg().blur ? "on" : "off"), 414, 258, 186, 25, () -> { cfg().blur = !cfg().blur; dirty(); });
        // Turning theme effects on reapplies the current theme at once so effects pick up its
        // colours.
        button(g, "Apply theme to visual effects: " + (cfg().themeEffects ? "On" : "Off"), 20, 299, 580, 25, () -> { cfg().themeEffects = !cfg().themeEffects; if (cfg().themeEffects) Theme.apply(cfg(), cfg().theme, cfg().accent, cfg().secondary); dirty(); });
        StudioChrome.text(g, "Theme colors apply to combat effects.", 23, 338, Theme.muted());
    }

    /**
     * Theme colours need the leading #, unlike setting colours. Either change makes the theme
     * Custom.
     */
    private void setThemeColor(String v, boolean primary) {
        if (!v.matches("#[0-9a-fA-F]{6}")) {
            notice = "Use #RRGGBB";
            return;
        }
        if (primary) cfg().accent = v;
        else cfg().secondary = v;
        Theme.apply(cfg(), "Custom", cfg().accent, cfg().secondary);
        dirty();
    }

    /**
     * HUD tab: one toggle per widget in the map's iteration order, seven per column and columns
     * 197 units apart. The ninth widget (i 8) is column 1, row 1, at x 217, y 162.
     */
    private void hud(class_332 g) {
        StudioChrome.text(g, Lang.tr("hud.overlay", "Overlay"), 22, 116, Theme.muted());
        button(g, Lang.tr("hud.edit_layout", "Edit layout"), 485, 109, 114, 24, () -> openChild(new HudEditorScreen(this)));
        var i = 0;
        for (var e : cfg().widgets.entrySet()) {
            var name = e.getKey();
            var state = e.getValue();
            var col = i / 7;
            var row = i % 7;
            var x = 20 + col * 197;
            var y = 140 + row * 22;
            StudioChrome.text(g, Lang.tr("hud." + hudKey(name), name), x + 10, y + 6, Theme.muted());
            // The toggle reads current visibility and sets enabled and hidden to opposite values
            // together, so both fields agree after a click. Now Playing also drives MusicControls.
            toggle(g, x + 151, y + 4, HudManager.visible(name, true), "hud" + name, () -> {
                var visible = HudManager.visible(name, true);
                state.enabled = !visible;
                state.hidden = visible;
                if (name.equals("Now Playing")) MusicControls.setEnabled(cfg(), !visible);
                dirty();
            });
            i++;
        }
        // Text links that open the hud or music inspector in place.
        hit(20, 298, 170, 17, () -> { selected = "hud"; scroll = 0; });
        StudioChrome.scaled(g, Lang.tr("hud.colors", "Colors & gradients..."), 30, 301, 0.8F, Theme.accent());
        hit(224, 298, 170, 17, () -> { selected = "music"; scroll = 0; });
        StudioChrome.scaled(g, Lang.tr("hud.music", "Music & lyrics settings..."), 227, 301, 0.8F, Theme.quiet());
    }

    private static String hudKey(String name) {
        return name.toLowerCase(Locale.ROOT).replace(' ', '_');
    }

    /**
     * Names of other bindings sharing this binding's key, itself excluded; empty when the binding
     * is null or method_1415 is true.
     */
    private String conflictLabel(class_304 binding) {
        return binding == null || binding.method_1415() ? ""
            : conflictNames(binding.method_1428(), binding);
    }

    /**
     * Same check for a stored translation key; blank, unparseable or field_16237 keys give an
     * empty string.
     */
    private String conflictLabel(String translationKey) {
        if (translationKey == null || translationKey.isBlank()) return "";
        class_3675.class_306 key;
        try {
            key = class_3675.method_15981(translationKey);
        } catch (IllegalArgumentException e) {
            return "";
        }
        return key.equals(class_3675.field_16237) ? ""
            : conflictNames(key.method_1441(), null);
    }

    /**
     * Scans every binding in field_1839, skips self and those where method_1415 is true, and
     * collects the translated names of those with the same key, without duplicates, joined with
     * commas.
     */
    private String conflictNames(String key, class_304 self) {
        var names = new ArrayList<String>();
        for (var other : field_22787.field_1690.field_1839) {
            if (other == self || other.method_1415() || !key.equals(other.method_1428())) continue;
            var name = class_2561.method_43471(other.method_1431()).getString();
            if (!names.contains(name)) names.add(name);
        }
        return String.join(", ", names);
    }

    /**
     * Presets tab with three pages chosen by two flags: lookHotkeys shows shortcuts and wins over
     * lookColors, which otherwise picks colours over the looks list. Choosing Shortcuts cancels
     * any pending module key binding.
     */
    private void quickLooks(class_332 g) {
        button(g, Lang.tr("look.looks", "Looks"), 326, 107, 78, 23, () -> { lookHotkeys = false; lookColors = false; });
        button(g, Lang.tr("look.colours", "Colours"), 412, 107, 86, 23, () -> { lookHotkeys = false; lookColors = true; });
        button(g, Lang.tr("look.shortcuts", "Shortcuts"), 506, 107, 92, 23, () -> { lookHotkeys = true; moduleBinding = null; });
        if (lookHotkeys) {
            StudioChrome.text(g, Lang.tr("look.title_shortcuts", "LOOK SHORTCUTS"), 22, 114, Theme.text());
            var i = 0;
            for (var action : QuickLookKeys.Action.values()) {
                var y = 145 + i++ * 31;
                StudioChrome.text(g, Lang.tr("look." + action.id(), action.label), 26, y + 7, Theme.muted());
                button(g, action.binding.method_16007().getString(), 362, y, 174, 25, () -> {
                    notice = Lang.tr("look.bind_hint", "Press a key; Delete clears it; Esc cancels");
                    // The next key binds this look shortcut; Delete or Backspace unbind it with
                    // field_16237. Binding and clearing both follow with class_304.method_1426 and
                    // field_1690.method_1640, keeping the two paths alike.
                    moduleBinding = key -> {
                        var input = key.equals("key.keyboard.delete") || key.equals("key.keyboard.backspace")
                            ? class_3675.field_16237 : class_3675.method_15981(key);
                        action.binding.method_1422(input);
                        class_304.method_1426();
                        field_22787.field_1690.method_1640();
                        var conflict = conflictLabel(action.binding);
                        notice = conflict.isEmpty() ? Lang.fmt("look.saved", "Shortcut saved: %s", action.label)
                            : Lang.fmt("bind.conflict", "Also bound to: %s", conflict);
                    };
                });
                button(g, Lang.tr("look.clear", "Clear"), 544, y, 54, 25, () -> {
                    action.binding.method_1422(class_3675.field_16237);
                    class_304.method_1426();
                    field_22787.field_1690.method_1640();
                    notice = Lang.tr("look.cleared", "Shortcut cleared");
                });
                // A small mark flags a shortcut whose key another binding also uses; hovering the
                // row names those bindings.
                var conflict = conflictLabel(action.binding);
                if (!conflict.isEmpty()) {
                    g.method_25294(348, (int) y + 9, 356, (int) y + 17, 0xFFFF5058);
                    if (inside(340, y, 216, 25))
                        hoverHint = Lang.fmt("bind.conflict", "Also bound to: %s", conflict);
                }
            }
            StudioChrome.scaled(g, Lang.tr("look.palette_hint", "Colour keys use the selected group and Solid / Gradient mode."), 24, 340, 0.8F, Theme.muted());
            return;
        }

        if (!lookColors) {
            StudioChrome.text(g, Lang.tr("look.choose", "Choose a look"), 22, 114, Theme.text());
            StudioChrome.scaled(g, Lang.tr("look.choose_hint", "Changes modules and colours. HUD layout and sizes stay unchanged."), 23, 139, 0.8F, Theme.quiet());
            // Looks are listed 31 units apart from y 157; the undo button sits below the last one.
            var listBottom = 157 + QuickLooks.PRESETS.size() * 31;
            for (var i = 0; i < QuickLooks.PRESETS.size(); i++) {
                var name = QuickLooks.PRESETS.get(i);
                var y = 157 + i * 31;
                StudioChrome.scaled(g, name, 29, y + 9, 0.9F, Theme.text());
                if (inside(24, y, 330, 25)) hoverHint = QuickLooks.caption(name);
                button(g, Lang.tr("look.apply", "Apply look"), 486, y + 2, 104, 24, () -> attempt(() ->
                    VisualsByDaldebex.STORE.loadQuickPreset(name)));
                g.method_25294(24, (int) y + 29, 596, (int) y + 30, 0x162F3748);
            }
            if (VisualsByDaldebex.STORE.canUndoQuick()) button(g, Lang.tr("look.undo", "Undo last change"), 438, listBottom + 8, 160, 23,
                () -> attempt(() -> VisualsByDaldebex.STORE.undoQuick()));
            return;
        }

        StudioChrome.text(g, "Colour & intensity", 22, 114, Theme.text());
        StudioChrome.text(g, "Choose effects and colors", 23, 145, Theme.muted());
        StudioChrome.scaled(g, "EFFECT COLOURS", 23, 205, 0.8F, Theme.quiet());
        button(g, cfg().lookScope + "  ▾", 404, 192, 194, 23, () -> dropdown = new Dropdown(404, 219, 194, QuickLooks.SCOPES, v -> { cfg().lookScope = v; dirty(); }));
        // Palettes sit 84 units apart with a gradient strip above each button. The palette index
        // is recorded after the apply attempt whether or not it succeeded.
        for (var i = 0; i < QuickLooks.PALETTES.size(); i++) {
            int index = i;
            var palette = QuickLooks.PALETTES.get(i);
            var x = 20 + i * 84;
            Glass.gradient(g, x, 224, 78, 3, 1, Colors.parse(palette.primary()), Colors.parse(palette.secondary()), "Horizontal");
            button(g, palette.name(), x, 229, 78, 23, () -> {
                attempt(() -> VisualsByDaldebex.STORE.applyQuickColors(palette.primary(), palette.secondary()));
                cfg().lookPalette = index;
                dirty();
            });
        }
        button(g, cfg().lookMode + "  ▾", 20, 262, 110, 26, () -> dropdown = new Dropdown(20, 292, 130, List.of("Solid", "Gradient"), v -> { cfg().lookMode = v; dirty(); }));
        button(g, "Primary colour", 140, 262, 124, 26, () -> editColor("Primary colour", cfg().lookPrimary, v -> setLookColor(v, true)));
        button(g, "Secondary colour", 274, 262, 124, 26, () -> editColor("Secondary colour", cfg().lookSecondary, v -> setLookColor(v, false)));
        button(g, "Apply custom colours", 408, 262, 190, 26, () -> attempt(() ->
            VisualsByDaldebex.STORE.applyQuickColors(cfg().lookPrimary, cfg().lookSecondary)));
        StudioChrome.scaled(g, "INTENSITY", 23, 307, 0.8F, Theme.quiet());
        var levels = new String[] {"Subtle", "Balanced", "Vivid"};
        for (var i = 0; i < levels.length; i++) {
            var level = levels[i];
            button(g, level, 112 + i * 112, 299, 102, 24, () -> attempt(() ->
                VisualsByDaldebex.STORE.quickIntensity(level)));
        }
        button(g, VisualsByDaldebex.STORE.canUndoQuick() ? "Undo bulk change" : "Nothing to undo", 460, 299, 138, 24,
            () -> attempt(() -> VisualsByDaldebex.STORE.undoQuick()));
    }

    /**
     * Package-level hooks used by the embedded config pages.
     */
    boolean configsActive() { return tab.equals("Configs"); }
    /**
     * True only when field_1755 is this screen, the Configs tab is active and the given page is
     * the embedded one.
     */
    boolean isConfigPage(class_437 page) {
        return field_22787.field_1755 == this && configsActive() && configContent == page;
    }
    /**
     * Closes the embedded page and returns to Visuals; configContent is not cleared here.
     */
    void leaveConfigs() {
        if (configContent != null) configContent.method_25432();
        tab = "Visuals";
    }

    /**
     * Opens Configs with a new library, filtered to one module when an id is given. Selection and
     * popups are cleared first and any previous embedded page is closed.
     */
    private void openConfigs(String module) {
        finishEdit();
        selected = "";
        expandedInspector = false;
        dropdown = null;
        tab = "Configs";
        if (configContent != null) configContent.method_25432();
        configLibrary = module.isEmpty() ? new ConfigLibraryScreen(this)
            : new ConfigLibraryScreen(this, module);
        configLibrary.embed(this);
        showConfigPage(configLibrary);
    }

    /**
     * Swaps the embedded page. Passing this screen means leave Configs. The previous page is
     * closed unless it is the same one, a choice page gets this screen as host, and the page is
     * sized to the content area: W − 36 wide and at least 240 tall.
     */
    void showConfigPage(class_437 screen) {
        if (screen == this) { leaveConfigs(); return; }
        if (configContent != null && configContent != screen) configContent.method_25432();
        configContent = screen;
        if (screen instanceof ConfigChoiceScreen choice) choice.host = this;
        screen.method_25423(W - 36, Math.max(240, windowHeight() - 148));
    }

    /**
     * Draws the embedded page at (18, 104) with the mouse moved into its local coordinates,
     * creating the library on first use and resizing it when the window size changes.
     */
    private void localConfigs(class_332 g) {
        if (configContent == null) {
            configLibrary = new ConfigLibraryScreen(this);
            configLibrary.embed(this);
            showConfigPage(configLibrary);
        }
        var cw = W - 36;
        var ch = Math.max(240, windowHeight() - 148);
        if (configContent.field_22789 != cw || configContent.field_22790 != ch)
            configContent.method_25423(cw, ch);
        g.method_51448().pushMatrix();
        g.method_51448().translate(18, 104);
        configContent.method_25394(g, (int) (mx - 18), (int) (my - 104), 0);
        g.method_51448().popMatrix();
    }

    /**
     * Turns a screen-space click into page-local coordinates: window units minus the (18, 104)
     * content origin.
     */
    private class_11909 configClick(class_11909 c) {
        return new class_11909((c.comp_4798() - ox) / scale - 18,
            (c.comp_4799() - oy) / scale - 104, c.comp_4800());
    }

    /**
     * Only the embedded config page receives per-tick work.
     */
    @Override
    public void method_25393() {
        if (configsActive() && configContent != null) configContent.method_25393();
    }

    /**
     * Accepts colours with or without #, validates them through QuickLooks and stores them
     * upper-case; nothing is applied until Apply or a shortcut.
     */
    private void setLookColor(String value, boolean primary) {
        if (!value.startsWith("#")) value = "#" + value;
        if (!QuickLooks.validColor(value)) {
            notice = "Use a six-digit colour, e.g. #9EFF54";
            return;
        }
        if (primary) cfg().lookPrimary = value.toUpperCase(Locale.ROOT);
        else cfg().lookSecondary = value.toUpperCase(Locale.ROOT);
        dirty();
        notice = "Custom colour saved; press Apply or your shortcut";
    }

    /**
     * Setup tab: shortcut, performance, menu, folder, profile, sharing, scale, language and reset
     * controls; several open module inspectors by setting selected.
     */
    private void setup(class_332 g) {
        StudioChrome.text(g, Lang.tr("setup.preferences", "Preferences"), 22, 116, Theme.muted());
        button(g, Lang.tr("setup.discord", "Discord Rich Presence"), 20, 336, 281, 28, () -> { selected = "discord"; scroll = 0; });
        button(g, Lang.tr("setup.sounds", "Custom Sounds"), 318, 336, 281, 28, () -> { selected = "sounds"; scroll = 0; });

        // Sets binding; the key handler then captures the next key for the open shortcut, Escape
        // cancelling.
        button(g, binding ? Lang.tr("setup.press_key", "Press a key...") : Lang.fmt("setup.shortcut", "Shortcut  /  %s", VisualsByDaldebex.OPEN.method_16007().getString()), 20, 139, 281, 28, () -> binding = true);
        button(g, Lang.fmt("setup.performance", "Performance  /  %s", cfg().module("performance").text("quality")), 318, 139, 281, 28, () -> { selected = "performance"; scroll = 0; });
        button(g, Lang.tr("setup.menu", "Menu appearance"), 20, 177, 281, 28, () -> { selected = "menu"; scroll = 0; });

        button(g, Lang.tr("setup.config_folder", "Config folder"), 318, 177, 281, 28, () -> class_156.method_668().method_672(VisualsByDaldebex.STORE.root().toFile()));

        StudioChrome.scaled(g, Lang.tr("setup.profile", "PROFILE"), 23, 220, 0.8F, Theme.quiet());
        button(g, Lang.tr("setup.duplicate", "Duplicate"), 20, 237, 136, 26,
            () -> edit("Profile name", "Custom", v -> attempt(() -> VisualsByDaldebex.STORE.duplicate(v))));
        button(g, Lang.tr("setup.rename", "Rename"), 167, 237, 136, 26,
            () -> edit("Rename profile", VisualsByDaldebex.STORE.activeProfile, v -> attempt(() -> VisualsByDaldebex.STORE.rename(v))));
        // Copy places the whole exported profile on the clipboard; Paste imports clipboard text
        // through attempt so bad text shows its error.
        button(g, Lang.tr("setup.copy", "Copy config"), 315, 237, 136, 26, () -> { field_22787.field_1774.method_1455(VisualsByDaldebex.STORE.exportText()); notice = Lang.tr("setup.copied", "Copied! Paste into a text file and send it to your friend."); });
        button(g, Lang.tr("setup.paste", "Paste config"), 462, 237, 136, 26, () -> attempt(() -> VisualsByDaldebex.STORE.importText(field_22787.field_1774.method_1460())));

        StudioChrome.scaled(g, Lang.tr("setup.share", "Share: Copy config, then send the full text. Load: copy that text, then Paste config."), 23, 266, 0.65F, Theme.quiet());
        // The scale is entered as a percentage and clamped to 65–150%: typing 200 stores 1.5,
        // typing 80 stores 0.8. Non-finite input is ignored silently, unparseable input shows a
        // hint.
        button(g, Lang.fmt("setup.scale", "GUI scale  /  %d%%", Math.round(cfg().guiScale * 100)), 175, 279, 265, 22,
            () -> edit(Lang.tr("setup.scale_title", "GUI scale (65–150%)"),
                Long.toString(Math.round(cfg().guiScale * 100)), v -> {
                try {
                    var value = Double.parseDouble(v);
                    if (!Double.isFinite(value)) return;
                    cfg().guiScale = Math.max(0.65, Math.min(1.5, value / 100));
                    dirty();
                } catch (NumberFormatException ignored) {
                    notice = Lang.tr("setup.scale_hint", "Enter a number from 65 to 150");
                }
            }));
        var cancel = Lang.tr("common.cancel", "Cancel");
        // Destructive actions confirm through a two-item dropdown; any choice other than Cancel
        // runs the action.
        button(g, Lang.tr("setup.delete", "Delete profile"), 20, 279, 136, 22, () -> dropdown = new Dropdown(20, 220, 220, List.of(cancel, Lang.tr("setup.delete_confirm", "Delete current profile")), v -> { if (!v.equals(cancel)) attempt(() -> VisualsByDaldebex.STORE.delete()); }));
        button(g, Lang.tr("setup.reset", "Reset visuals"), 462, 279, 136, 22, () -> dropdown = new Dropdown(378, 220, 220, List.of(cancel, Lang.tr("setup.reset_confirm", "Reset all visuals")), v -> { if (!v.equals(cancel)) { VisualsByDaldebex.STORE.resetAll(); notice = Lang.tr("setup.reset_done", "Visuals reset"); } }));
        button(g, Lang.tr("setup.diagnostics", "Copy diagnostics"), 20, 306, 281, 22, () -> { field_22787.field_1774.method_1455(Diagnostics.text()); notice = Lang.tr("setup.diagnostics_copied", "Diagnostics copied to clipboard"); });
        // Choice 0 is Auto; later choices map to Lang.SUPPORTED at index − 1, so NATIVE_NAMES must
        // list languages in the same order. Lang reloads at once so labels change on the next
        // frame.
        button(g, Lang.fmt("setup.language", "Language  /  %s", Lang.displayName()), 318, 306, 281, 22, () -> {
            List<String> choices = new ArrayList<>();
            choices.add(Lang.tr("language.auto", "Auto (game language)"));
            choices.addAll(Arrays.asList(Lang.NATIVE_NAMES));
            dropdown = new Dropdown(318, 306, 281, choices, v -> {
                var index = choices.indexOf(v) - 1;
                cfg().language = index < 0 ? "auto" : Lang.SUPPORTED[index];
                Lang.reload();
                dirty();
            });
        });
    }

    /**
     * Runs a store operation and reports it: the store's message on success, otherwise the
     * exception message, or its toString when the message is null.
     */
    private void attempt(Operation action) {
        try {
            action.run();
            notice = VisualsByDaldebex.STORE.message;
        } catch (Exception e) {
            notice = e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }

    /**
     * A spring is created at its target, so controls appear already settled; with animations Off
     * it snaps to the target each frame.
     */
    private float anim(String id, double target) {
        var spring = animations.computeIfAbsent(id, k -> new Spring(target));
        return (float) (cfg().module("performance").text("animation").equals("Off")
            ? spring.snap(target) : spring.to(target));
    }

    private boolean fullMotion() {
        return cfg().module("performance").text("animation").equals("Full");
    }

    /**
     * Star icon, highlighted when starred; it grows by up to 1.5 units on hover only under Full
     * animation and sets the hover hint. The click itself is registered by the caller.
     */
    private void favoriteIcon(class_332 g, float x, float y, float size, boolean favorite, String id) {
        var hover = anim(id + "Hover", inside(x - 4, y - 4, size + 8, size + 8) ? 1 : 0);
        var extra = fullMotion() ? hover * 1.5F : 0;
        if (favorite) {
            Glass.rounded(g, x - 4, y - 4, size + 8, size + 8, 5,
                Colors.alpha(Theme.accent(), .25));
            StudioIcons.filledStar(g, x - extra / 2, y - extra / 2, size + extra,
                Colors.mix(Theme.accent(), 0xFFFFFFFF, .25F));
        } else {
            StudioIcons.draw(g, "star", x - extra / 2, y - extra / 2, size + extra, 0xFF929BA9);
        }
        if (inside(x - 4, y - 4, size + 8, size + 8))
            hoverHint = favorite ? "Starred — click to remove" : "Not starred — click to star";
    }

    /**
     * Tests against the current mx and my, which the frame method shifts for compact tabs and
     * parks off-window behind modal popups.
     */
    private boolean inside(double x, double y, double w, double h) {
        return Glass.contains(mx, my, x, y, w, h);
    }

    /**
     * The hit area reaches 3 units left and 5 above the drawn toggle, 33 × 24 in all.
     */
    private void toggle(class_332 g, float x, float y, boolean on, String id, Runnable action) {
        var a = anim(id, on ? 1 : 0);
        StudioChrome.toggle(g, x, y, a);
        hit(x - 3, y - 5, 33, 24, action);
    }

    private void glassSurface(class_332 g, float x, float y, float w, float h,
                              float radius, double opacity, boolean accent) {
        StudioChrome.surface(g, x, y, w, h, radius, opacity, accent);
    }

    /**
     * Hover springs use the positional ids shared with button().
     */
    private void iconButton(class_332 g, String icon, float x, float y, float size, Runnable action) {
        var hover = anim("control" + controlIndex++,
            inside(x, y, size, size) ? 1 : 0);
        glassSurface(g, x, y, size, size, 8, 0.35 + 0.29 * hover, false);
        StudioIcons.draw(g, icon, x + 6, y + 6, size - 12,
            Colors.mix(Theme.muted(), Theme.text(), hover));
        hit(x, y, size, size, action);
    }

    /**
     * Removes whole code points from the end until the text plus an ellipsis fits; a width too
     * small for any character yields just the ellipsis.
     */
    private static String fitLabel(String label, float width) {
        if (Glass.textWidth(label) <= width) return label;
        var suffix = "…";
        var end = label.length();
        while (end > 0 && Glass.textWidth(label.substring(0, end) + suffix) > width)
            end = label.offsetByCodePoints(end, -1);
        return label.substring(0, end) + suffix;
    }

    private void button(class_332 g, String label, float x, float y, float w, float h, Runnable action) {
        var hover = anim("control" + controlIndex++, inside(x, y, w, h) ? 1 : 0);
        glassSurface(g, x, y, w, h, 7, 0.42 + 0.24 * hover, false);
        StudioChrome.center(g, fitLabel(label, Math.max(0, w - 16)), x + w / 2,
                y + (h - 9) / 2, Theme.text());
        hit(x, y, w, h, action);
    }

    /**
     * Records a click target in window units. Inside a clipped list the rectangle is trimmed to
     * the viewport and dropped when nothing remains. Example of the compact shift: with contentX
     * 240, a font dropdown created at x 125 ends up at x 365.
     */
    private void hit(double x, double y, double w, double h, Runnable action) {
        if (clippingSettings) {
            double bottom = Math.min(clipBottom, y + h);
            y = Math.max(clipTop, y);
            h = bottom - y;
            if (h <= 0) return;
        }
        var dx = contentX;
        var dy = contentY;
        Runnable positioned = action;
        // Dropdowns opened from offset content are shifted into window coordinates
        if (dx != 0 || dy != 0) positioned = () -> {
            var before = dropdown;
            action.run();
            if (dropdown != null && dropdown != before) {
                var d = dropdown;
                dropdown = new Dropdown(d.x + dx, d.y + dy, d.width, d.choices, d.action);
            }
        };
        hits.add(new Hit(x + dx, y + dy, w, h, positioned));
    }

    /**
     * edit() clears the colour picker, so the picker must be created after it.
     */
    private void editColor(String name, String value, Consumer<String> setter) {
        edit(name, value, setter);
        colourPicker = new ColourPicker(value);
    }

    /**
     * Opens an editor. Any earlier pending commit is replaced without running, and the dropdown
     * closes.
     */
    private void edit(String name, String value, Consumer<String> setter) {
        colourPicker = null;
        editing = name;
        searchDisplayWidth = -1;
        buffer = value;
        commit = setter;
        dropdown = null;
    }

    /**
     * Applies the open editor: a colour picker's hex value overrides the typed buffer. The commit
     * runs once and is cleared, so a second call does nothing.
     */
    private void finishEdit() {
        if (colourPicker != null) buffer = colourPicker.hex();
        colourPicker = null;
        if (commit != null) commit.accept(buffer);
        commit = null;
        editing = "";
    }

    /**
     * Dropdown overlay. The scroll offset resets when a different dropdown opens. At most 15 rows
     * of 20 units show (height min(320, 20n + 8)); the font list draws each name in its own font,
     * shrunk to fit. Beyond 15 choices a thumb shows the offset proportionally.
     */
    private void drawDropdown(class_332 g) {
        var d = dropdown;
        if (d != lastDropdown) { dropdownOffset = 0; lastDropdown = d; }
        var h = Math.min(320, d.choices.size() * 20 + 8);
        var y = dropdownY(d, h);
        var x = dropdownX(d);
        g.method_25294(0, 0, W, H, 0x42040810);
        glassSurface(g, x, y, d.width, h, 4, 0.98, false);
        for (var i = 0; i + dropdownOffset < d.choices.size() && i < 15; i++) {
            var sy = y + 4 + i * 20;
            if (inside(x + 4, sy, d.width - 8, 20))
                Glass.rounded(g, x + 4, sy, d.width - 8, 20, 6,
                    Colors.alpha(Theme.accent(), .18));
            var label = displayName(d.choices.get(i + dropdownOffset));
            if (d.choices.equals(FontSelection.NAMES)) {
                var sample = class_2561.method_43470(label).method_10862(class_2583.field_24360
                    .method_27704(FontSelection.preview(label)));
                var renderer = class_310.method_1551().field_1772;
                var fit = Math.min(1F, (d.width - 24) / Math.max(1, renderer.method_27525(sample)));
                g.method_51448().pushMatrix();
                try {
                    g.method_51448().translate(x + 12, sy + 6);
                    g.method_51448().scale(fit, fit);
                    g.method_51439(renderer, sample, 0, 0, Theme.text(), false);
                } finally {
                    g.method_51448().popMatrix();
                }
            } else {
                StudioChrome.text(g, label, x + 12, sy + 6, Theme.text());
            }
        }
        if (d.choices.size() > 15) {
            var thumb = (h - 8) * 15F / d.choices.size();
            Glass.rounded(g, x + d.width - 4,
                    y + 4 + (h - 8 - thumb) * dropdownOffset / (d.choices.size() - 15F),
                    2, thumb, 1, Theme.muted());
        }
    }

    /**
     * Keeps the dropdown 8 screen pixels inside the left and right edges, in window units; when it
     * is wider than the screen, the left edge wins.
     */
    private float dropdownX(Dropdown d) {
        var left = (8F - ox) / scale;
        var right = (field_22789 - 8 - ox) / scale - d.width;
        return Math.max(left, Math.min(Math.max(left, right), d.x));
    }

    /**
     * Same clamping vertically, using the list height h.
     */
    private float dropdownY(Dropdown d, float h) {
        var top = (8F - oy) / scale;
        var bottom = (field_22790 - 8 - oy) / scale - h;
        return Math.max(top, Math.min(Math.max(top, bottom), d.y));
    }

    /**
     * Centred text editor, or the colour picker when one is open; the buffer shows its first 48
     * characters with a bar caret.
     */
    private void drawEditor(class_332 g) {
        if (colourPicker != null) {
            colourPicker.draw(g, editing);
            return;
        }
        g.method_25294(0, 0, W, H, 0xA0060A10);
        glassSurface(g, 118, 108, 384, 135, 7, 0.98, false);
        StudioChrome.text(g, editing, 136, 125, Theme.text());
        Glass.rounded(g, 135, 149, 350, 29, 8, 0xFF111419);
        StudioChrome.text(g, shorten(buffer, 48) + "|", 144, 159, Theme.text());
        StudioChrome.scaled(g, "Enter to apply · Esc to cancel · Ctrl+V to paste", 137, 192, 0.83F, Theme.muted());
        if (editing.toLowerCase(Locale.ROOT).contains("color"))
            for (var i = 0; i < 12; i++)
                Glass.rounded(g, 139 + i * 28, 218, 20, 12, 4, Colors.rainbow(i / 12d));
    }

    /**
     * Click handling in priority order: embedded config area, right-click, other non-left buttons,
     * open editor, open dropdown, search blur, popup title drag, click outside a popup, window
     * title drag, then hits from topmost down. Coordinates are converted to window units first.
     */
    @Override
    public boolean method_25402(class_11909 c, boolean twice) {
        mx = (c.comp_4798() - ox) / scale;
        my = (c.comp_4799() - oy) / scale;
        if (configsActive() && configContent != null
                && inside(18, 104, W - 36, windowHeight() - 148))
            return configContent.method_25402(configClick(c), twice);
        // Right-click opens the card under the mouse in a workspace catalog while the inspector is
        // not expanded and no dropdown or non-search editor is open; right-clicks are always
        // consumed.
        if (c.method_74245() == 1) {
            if (workspace() && !expandedInspector && (docked() || selected.isEmpty()) && dropdown == null
                    && (editing.isEmpty() || editing.equals("Search"))) {
                for (var h : moduleSettings) if (inside(h.x, h.y, h.w, h.h)) { runAction(h.action); return true; }
                return true;
            }
            return true; }
        if (c.method_74245() != 0) return false;
        // An open editor is modal. With a colour picker, one area commits, another cancels without
        // committing, and other clicks go to the picker.
        if (!editing.isEmpty() && !editing.equals("Search")) {
            if (colourPicker != null) {
                if (inside(365, 307, 110, 26)) finishEdit();
                else if (inside(245, 307, 110, 26)) { colourPicker = null; editing = ""; commit = null; }
                else colourPicker.press(mx, my);
            }
            return true; }
        // Any click closes the dropdown, but only a click inside the visible list selects. The row
        // is (my − y − 4) / 20 plus the offset: a click 45 units below the list top with offset 3
        // picks 2 + 3 = 5.
        if (dropdown != null) {
            var d = dropdown;
            var h = Math.min(320, d.choices.size() * 20 + 8);
            var y = dropdownY(d, h);
            var x = dropdownX(d);
            var i = (int) ((my - y - 4) / 20);
            dropdown = null;
            if (inside(x, y + 4, d.width, h - 8) && i >= 0 && i < d.choices.size() && i < 15)
                runAction(() -> d.action.accept(d.choices.get(i + dropdownOffset)));
            return true; }
        if (editing.equals("Search") && !inside(layout.searchX(), layout.searchY(), layout.searchWidth(), 24)) finishEdit();
        // Pressing the popup title starts a drag, with a grab offset so the popup does not jump
        // under the cursor; a double-click recentres it.
        if ((!docked() || expandedInspector) && !selected.isEmpty()
                && inside(popupX() + 43, popupY() + 5, 341, 31)) {
            finishEdit();
            dragging = null;
            if (twice) {
                cfg().popupX = cfg().popupY = 0.5;
                movingPopup = false;
                dirty();
            } else {
                movingPopup = true;
                grabX = c.comp_4798() - (ox + popupX() * scale);
                grabY = c.comp_4799() - (oy + popupY() * scale);
            }
            return true;
        }
        // For a floating or expanded popup, a click outside dismisses one level instead of
        // reaching controls behind it.
        if ((!docked() || expandedInspector) && !selected.isEmpty() && !inside(popupX(), popupY(), POPUP_W, POPUP_H)) {
            dismissInspector();
            return true;
        }
        // The title strip moves the window; a double-click recentres it.
        if (titleDraggable() && inside(0, 0, W - 194, 54)) {
            finishEdit();
            if (twice) { cfg().studioX = cfg().studioY = .5; dirty(); }
            else { movingWindow = true; grabX = c.comp_4798() - ox; grabY = c.comp_4799() - oy; }
            return true; }
        // Left clicks are consumed even when no hit matches.
        for (var i = hits.size() - 1; i >= 0; i--) { var h = hits.get(i); if (inside(h.x, h.y, h.w, h.h)) { runAction(h.action); return true; } }
        return true; }

    /**
     * Fraction along the track, clamped to 0..1, scaled to the range, rounded to step and clamped
     * again. Example: range 0..2, step 0.25, track at x 100 and width 200, mouse at 170: f = 0.35,
     * value 0.7, rounded to 0.75.
     */
    private void setSlider(double x) {
        if (dragging == null) return;
        var d = dragging;
        double f = Math.max(0, Math.min(1, (x - d.x) / d.width));
        double v = d.setting.min() + f * (d.setting.max() - d.setting.min());
        v = Math.round(v / d.setting.step()) * d.setting.step();
        d.state.values.put(d.setting.key(), Math.max(d.setting.min(), Math.min(d.setting.max(), v)));
        dirty();
    }

    /**
     * The config page gets drags, with deltas in content units, unless the window is being moved;
     * otherwise colour picker, popup move, window move and slider drag are tried in turn.
     */
    @Override
    public boolean method_25403(class_11909 c, double dx, double dy) {
        if (configsActive() && configContent != null && !movingWindow)
            return configContent.method_25403(configClick(c), dx / scale, dy / scale);
        if (colourPicker != null) {
            colourPicker.drag((c.comp_4798() - ox) / scale, (c.comp_4799() - oy) / scale);
            return true;
        }
        // Inverse of popupX()/popupY(): the popup's screen position less the margin, as a 0..1
        // fraction of the free space.
        if (movingPopup) {
            cfg().popupX = Math.clamp((c.comp_4798() - grabX - 8)
                / Math.max(1, field_22789 - POPUP_W * scale - 16), 0, 1);
            cfg().popupY = Math.clamp((c.comp_4799() - grabY - 8)
                / Math.max(1, field_22790 - POPUP_H * scale - 16), 0, 1);
            dirty();
            return true;
        }
        // Inverse of the ox/oy placement in the frame method, clamped to 0..1 so the window stays
        // on screen.
        if (movingWindow) {
            cfg().studioX = Math.max(0, Math.min(1, (c.comp_4798() - grabX) / Math.max(1F, field_22789 - W * scale)));
            cfg().studioY = Math.max(0, Math.min(1, (c.comp_4799() - grabY) / Math.max(1F, field_22790 - H * scale)));
            dirty();
            return true;
        }
        if (dragging != null) {
            setSlider((c.comp_4798() - ox) / scale);
            return true;
        }
        return false;
    }

    /**
     * Ends every drag, whatever started it; an active config page also gets the release.
     */
    @Override
    public boolean method_25406(class_11909 c) {
        if (configsActive() && configContent != null) configContent.method_25406(configClick(c));
        if (colourPicker != null) colourPicker.release();
        dragging = null;
        movingWindow = false;
        movingPopup = false;
        return true;
    }

    /**
     * Wheel routing: config page, then editors (swallowed), an open dropdown (one row per notch,
     * limited so 15 rows stay filled), the catalog area (pages), then the inspector or window. dy
     * < 0 moves to the next page, which the catalog clamps when it next draws.
     */
    @Override
    public boolean method_25401(double x, double y, double hx, double dy) {
        if (configsActive() && configContent != null)
            return configContent.method_25401(
                (x - ox) / scale - 18, (y - oy) / scale - 104, hx, dy);
        if (!editing.isEmpty() && !editing.equals("Search")) return true;
        if (dropdown != null) {
            dropdownOffset = Math.max(0, Math.min(Math.max(0, dropdown.choices.size() - 15),
                dropdownOffset - (int) Math.signum(dy)));
            return true;
        }
        if (workspace() && !expandedInspector
                && x >= ox && x < ox + catalogWidth() * scale
                && y >= oy + 110 * scale && y < oy + (H - 40) * scale) {
            page = Math.max(0, page + (dy < 0 ? 1 : -1));
            return true;
        }

        // Outside the open panel or window the wheel is left unhandled. Inside a panel each notch
        // scrolls 30 units within 0..maxScroll.
        if (!selected.isEmpty()) {
            var px = ox + popupX() * scale;
            var py = oy + popupY() * scale;
            var panelWidth = workspace() && !expandedInspector ? layout.inspectorWidth() : POPUP_W;
            if (x < px || x > px + panelWidth * scale || y < py || y > py + POPUP_H * scale) return false;
        } else if (x < ox || x > ox + W * scale || y < oy || y > oy + H * scale) {
            return false;
        }
        if (!selected.isEmpty()) scroll = Math.max(0, Math.min(maxScroll, scroll - dy * 30));
        else if (tab.equals("Visuals") || tab.equals("World") || tab.equals("Environment FX")) page = Math.max(0, page + (dy < 0 ? 1 : -1));
        return true;
    }

    /**
     * Typed characters go to the editor buffer up to 2048 characters; the colour picker takes no
     * text. Search updates its results on every character.
     */
    @Override
    public boolean method_25400(class_11905 c) {
        if (configsActive() && configContent != null) return configContent.method_25400(c);
        if (colourPicker != null) return true;
        if (!editing.isEmpty() && c.method_74227() && buffer.length() < 2048) {
            buffer += c.method_74226();
            if (editing.equals("Search")) { search = buffer; page = 0; searchCaretEpoch = System.nanoTime(); }
            return true;
        }
        return false;
    }

    /**
     * Key handling in priority order: config page, pending module key binding, open-shortcut
     * binding, Ctrl+F, open editor, Escape, Tab, Enter and the open shortcut.
     */
    @Override
    public boolean method_25404(class_11908 k) {
        if (configsActive() && configContent != null) return configContent.method_25404(k);
        // Any key but Escape is turned into its translation key and handed to the pending binding;
        // Escape cancels. Either way the capture ends.
        if (moduleBinding != null) {
            if (k.comp_4795() != GLFW.GLFW_KEY_ESCAPE)
                moduleBinding.accept(class_3675.class_307.field_1668
                    .method_1447(k.comp_4795()).method_1441());
            moduleBinding = null;
            return true;
        }
        if (binding) {
            binding = false;
            if (k.comp_4795() != GLFW.GLFW_KEY_ESCAPE) {
                VisualsByDaldebex.OPEN.method_1422(class_3675.class_307.field_1668.method_1447(k.comp_4795()));
                class_304.method_1426();
                field_22787.field_1690.method_1640();
                notice = "Shortcut saved";
            }
            return true;
        }
        // Ctrl+F starts search in the catalog tabs.
        if (workspace() && !expandedInspector && dropdown == null && (editing.isEmpty() || editing.equals("Search"))
                && k.comp_4795() == GLFW.GLFW_KEY_F && (k.comp_4797() & GLFW.GLFW_MOD_CONTROL) != 0) {
            beginSearch();
            return true;
        }
        if (!editing.isEmpty()) {
            if (k.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
                // Escape in search commits the text and closes the screen; in other editors it
                // discards the edit.
                if (editing.equals("Search")) { finishEdit(); method_25419(); return true; }
                colourPicker = null;
                editing = "";
                commit = null;
                return true;
            }
            if (k.comp_4795() == GLFW.GLFW_KEY_ENTER) {
                finishEdit();
                return true; }
            if (colourPicker != null) return true;
            // Backspace removes one code point so surrogate pairs stay whole; Ctrl+A clears, and
            // Ctrl+V replaces the buffer with clipboard text cut to 2048 characters.
            if (k.comp_4795() == GLFW.GLFW_KEY_BACKSPACE && !buffer.isEmpty())
                buffer = buffer.substring(0, buffer.offsetByCodePoints(buffer.length(), -1));
            if ((k.comp_4797() & GLFW.GLFW_MOD_CONTROL) != 0 && k.comp_4795() == GLFW.GLFW_KEY_A) buffer = "";
            if ((k.comp_4797() & GLFW.GLFW_MOD_CONTROL) != 0 && k.comp_4795() == GLFW.GLFW_KEY_V) {
                String paste = field_22787.field_1774.method_1460();
                buffer = paste.substring(0, Math.min(2048, paste.length()));
            }
            if (editing.equals("Search")) { search = buffer; page = 0; searchCaretEpoch = System.nanoTime(); }
            return true;
        }
        if (k.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            if (dropdown != null) { dropdown = null; return true; }
            method_25419();
            return true; }
        // Tab cycles focus through this frame's hits; the modulus is at least 1, so an empty list
        // gives focus 0.
        if (k.comp_4795() == GLFW.GLFW_KEY_TAB) { focus = (focus + 1) % Math.max(1, hits.size()); return true; }
        if (k.comp_4795() == GLFW.GLFW_KEY_ENTER && focus >= 0 && focus < hits.size()) { runAction(hits.get(focus).action); return true; }
        // The open shortcut also closes the studio.
        if (VisualsByDaldebex.OPEN.method_1417(k)) { method_25419(); return true; }
        return super.method_25404(k);
    }

    /**
     * Dropped files: the config page gets them first; dimension skies, or a single PNG/JPEG for
     * cinematic sky, open their image screens and load the files; otherwise a single file of at
     * most 1048576 bytes is imported as profile text.
     */
    @Override
    public void method_29638(List<Path> files) {
        if (configsActive() && configContent != null) {
            configContent.method_29638(files);
            return;
        }
        if (selected.equals("dimensionskies")) {
            var screen = new DimensionSkyImageScreen(this);
            openChild(screen);
            screen.load(files);
            return;
        }
        if (selected.equals("cinematicsky") && files.size() == 1
                && files.getFirst().toString().toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g)$")) {
            var screen = new SkyImageScreen(this);
            openChild(screen);
            screen.load(files.getFirst());
            return;
        }
        if (files.size() == 1) attempt(() -> { var p = files.getFirst(); if (Files.size(p) > 1048576) throw new IllegalArgumentException("Profile exceeds 1 MB"); VisualsByDaldebex.STORE.importText(Files.readString(p)); });
    }

    /**
     * Values within 0.001 of a whole number print without decimals, others with two: 2.0004 shows
     * 2 and 2.5 shows 2.50.
     */
    private static String format(double v) { return Math.abs(v - Math.round(v)) < 0.001 ? Long.toString(Math.round(v)) : String.format(Locale.ROOT, "%.2f", v); }
    /**
     * Cuts by character count, not pixel width: n − 1 characters plus an ellipsis.
     */
    private static String shorten(String s, int n) { return s.length() > n ? s.substring(0, n - 1) + "…" : s; }
    /**
     * Strips the Imported prefix from choice names for display.
     */
    private static String displayName(String value) { return value.startsWith("Imported ") ? value.substring("Imported ".length()) : value; }
    /**
     * Pixel-width truncation with an ellipsis, removing whole code points from the end.
     */
    private static String fit(String text, int pixels) { if (Glass.textWidth(text) <= pixels) return text; while (!text.isEmpty() && Glass.textWidth(text + "…") > pixels) text = text.substring(0, text.offsetByCodePoints(text.length(), -1)); return text + "…"; }
}
