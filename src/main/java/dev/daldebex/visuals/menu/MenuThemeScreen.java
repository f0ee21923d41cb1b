/*
 * Runs a full-screen picker for menu atmospheres: a wrapping carousel of theme cards over a
 * backdrop that cross-fades between the two nearest themes, plus Back, Apply and Import buttons.
 * An AtmosphereMotion object holds the continuous scroll position that drawing reads and the
 * target index that input changes. Drags, taps, scroll, arrow keys and the arrow buttons all move
 * it through step or dragTo, and `preview` is then re-derived from the target modulo the theme
 * count. Apply writes the previewed name to the menu module config. Importing copies a picked or
 * dropped image off the game thread and posts the result back through the client's execute.
 */
package dev.daldebex.visuals.menu;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.components.StudioIcons;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10799;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_6382;

import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public final class MenuThemeScreen extends class_437 {
    /**
     * Read once when the class loads; its length is the modulus for every wrap-around below, so a
     * card index, the dot row and the counter all share it.
     */
    private static final String[] NAMES = MenuThemes.names();

    private final class_437 parent;
    /**
     * Index into NAMES that the label, the counter and Apply use; every change sets it to
     * floorMod(motion.target(), NAMES.length), so it stays in range even when the target runs past
     * either end.
     */
    private int preview;
    private final AtmosphereMotion motion;
    /**
     * Both clocks start at construction: lastFrame gives per-frame elapsed time, and opened drives
     * the heading entrance easing.
     */
    private long lastFrame = System.nanoTime();
    private long opened = lastFrame;
    /**
     * Stays true from the start of an import until its result runs on the game thread, so a second
     * pick or drop in between is ignored.
     */
    private boolean importing;
    /**
     * A left press in the card band sets dragPending; dragging becomes true only after more than 3
     * px of horizontal travel, which is how a tap is told apart from a drag on release.
     */
    private boolean dragPending, dragging;
    /**
     * dragStartX is the press x in pixels, and dragOrigin is the motion position at that moment;
     * drag updates are measured against both.
     */
    private double dragStartX, dragOrigin;
    private String importStatus = "PNG / JPEG  ·  Drag an image here to import";

    public MenuThemeScreen(class_437 parent) {
        super(class_2561.method_43470("Choose your atmosphere"));
        this.parent = parent;
        preview = selected();
        motion = new AtmosphereMotion(preview);
        // A non-blank custom path means an imported image overrides the themes, so the footer says
        // so until another message replaces it.
        if (!MenuThemes.customPath().isBlank()) importStatus = "Custom image active · Choose an atmosphere to replace it";
    }

    public static int selected() { return MenuThemes.selected(); }

    public static void drawTheme(class_332 g, int theme, int x, int y, int w, int h) {
        drawTheme(g, theme, x, y, w, h, 1.0);
    }

    /**
     * Example: a 1920x1080 texture in a 400x300 box gives cover = max(0.208, 0.278) = 0.278, so it
     * draws 533x300 at x - 66. The clip set just before the blit trims the overflow, and the clip
     * is removed right after.
     */
    private static void drawTheme(class_332 g, int theme, int x, int y, int w, int h, double alpha) {
        MenuThemes.Theme entry = MenuThemes.get(theme);
        class_2960 id = entry.texture();
        // Crop to fill the target area, keeping the image's aspect ratio.
        float cover = Math.max((float) w / entry.width(), (float) h / entry.height());
        int dw = Math.round(entry.width() * cover), dh = Math.round(entry.height() * cover);
        g.method_44379(x, y, x + w, y + h);
        // Alpha goes into the top byte of a white tint, e.g. alpha 0.5 gives 127 << 24 | 0xFFFFFF,
        // so blend fades the texture without changing its colours.
        g.method_25291(class_10799.field_56883, id, x + (w - dw) / 2, y + (h - dh) / 2, 0f, 0f, dw, dh, dw, dh, ((int) (alpha * 255) << 24) | 0xFFFFFF);
        g.method_44380();
    }

    /**
     * Does nothing with fewer than two themes. It clears both drag flags so a held press cannot
     * later reinterpret a move the keyboard or scroll already made.
     */
    private void step(int direction) {
        if (NAMES.length < 2) return;
        dragging = dragPending = false;
        motion.step(direction);
        preview = Math.floorMod(motion.target(), NAMES.length);
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float dt) { }

    /**
     * Width is the smaller of 34% of screen width and 65% of height, never below 42. For example,
     * 854x480 gives min(290.4, 312) = 290, and spacing() is then 336.4 px per card step.
     */
    private int cardWidth() { return Math.max(42, (int) Math.min(field_22789 * 0.34, field_22790 * 0.65)); }
    private double spacing() { return cardWidth() * 1.16; }
    private int cardY() { return (int) (field_22790 * 0.44); }

    /**
     * Rebuilds every child widget: one card per theme, two arrows only when there is more than one
     * theme, then three bottom buttons. The drag flags are reset so a press from before the
     * rebuild is not continued.
     */
    @Override
    protected void method_25426() {
        dragging = dragPending = false;
        for (int i = 0; i < NAMES.length; i++) method_37063(new Card(i));
        // Buttons are a fifth of screen width clamped to 42..94, heights a twelfth of screen
        // height clamped to 16..24, all placed at 84% of the height.
        int button = Math.max(42, Math.min(94, field_22789 / 5));
        int bh = Math.max(16, Math.min(24, field_22790 / 12)),
            bottom = (int) (field_22790 * 0.84);
        if (NAMES.length > 1) {
            // Arrows sit 0.64 card widths either side of centre; the -14 and -16 centre the 28x32
            // button on that point and on the card row.
            method_37063(new ArrowButton((int) (field_22789 / 2.0 - cardWidth() * 0.64) - 14,
                cardY() - 16, -1));
            method_37063(new ArrowButton((int) (field_22789 / 2.0 + cardWidth() * 0.64) - 14,
                cardY() - 16, 1));
        }
        // Apply is centred, with Back and Import one button width plus 8 px to either side.
        method_37063(new ActionButton(field_22789 / 2 - button * 3 / 2 - 8, bottom, button, bh, "Back", false, this::method_25419));
        method_37063(new ActionButton(field_22789 / 2 - button / 2, bottom, button, bh, "Apply", true, () -> {
            // Clearing "background" drops any imported image so the chosen theme takes effect. The
            // screen only closes if the store saves; otherwise the values stay set in memory and
            // the footer reports it.
            VisualsByDaldebex.config().module("menu").values.put("homeTheme", NAMES[preview]);
            VisualsByDaldebex.config().module("menu").values.put("background", "");
            if (VisualsByDaldebex.STORE.save()) method_25419();
            else importStatus = "Applied for this session · Settings could not be saved";
        }));
        method_37063(new ActionButton(field_22789 / 2 + button / 2 + 8, bottom, button, bh, "Import image", false, this::chooseImage));
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float dt) {
        long now = System.nanoTime();
        // Elapsed time is clamped to 0..0.1 s so a stalled frame cannot jump the animation
        // forward.
        double elapsed = Math.clamp((now - lastFrame) / 1_000_000_000.0, 0, .1);
        lastFrame = now;
        // While a press is held in the card band, the motion is not advanced, so dragTo alone
        // moves the position and a tap reads a still position on release.
        if (!dragPending) motion.update(elapsed);
        double position = motion.position();
        // Example: position 2.3 gives base 2 and blend 0.3, so theme 2 fills the screen and theme
        // 3 is drawn over it at alpha 76. Position -0.25 gives base -1, which floorMod maps to the
        // last theme.
        int base = (int) Math.floor(position);
        double blend = position - base;
        drawTheme(g, Math.floorMod(base, NAMES.length), 0, 0, field_22789, field_22790);
        if (blend > .001) drawTheme(g, Math.floorMod(base + 1, NAMES.length), 0, 0, field_22789, field_22790, blend);
        // A flat dim plus top and bottom gradients darken the backdrop behind the text and
        // buttons.
        g.method_25294(0, 0, field_22789, field_22790, 0x8810151C);
        g.method_25296(0, 0, field_22789, field_22790 / 2, 0xA0070A11, 0x070A11);
        g.method_25296(0, field_22790 / 2, field_22789, field_22790, 0x070A11, 0xED070A11);
        // Eases from 0 toward 1 at rate 6/s, e.g. about 0.95 after 0.5 s, so the two headings rise
        // into place from 5 px lower.
        float entrance = (float) (1 - Math.exp(-((now - opened) / 1_000_000_000.0) * 6));
        centerSmall(g, "YOUR SPACE, YOUR ATMOSPHERE", field_22789 / 2f, field_22790 * .105f + (1 - entrance) * 5, .48f, 0xFFABBCC5);
        centerSmall(g, "Find your atmosphere", field_22789 / 2f, field_22790 * .16f + (1 - entrance) * 5, .95f, 0xFFF5F7FB);
        centerSmall(g, "Drag to explore  /  Arrows or scroll", field_22789 / 2f, field_22790 * .225f, .52f, 0xFFB3BDCC);
        // Cards are repositioned from the current motion position before the superclass draws the
        // children, so their geometry and hit areas match this frame.
        for (class_364 child : method_25396()) if (child instanceof Card card) card.place();
        super.method_25394(g, mx, my, dt);
        float labelY = field_22790 * .69f;
        centerSmall(g, NAMES[preview], field_22789 / 2f, labelY, .80f, 0xFFF5F7FB);
        // Produces text such as "03 / 12". CURRENT is added only when no custom image is set and
        // the preview equals the saved selection.
        String detail = String.format(Locale.ROOT, "%02d / %02d", preview + 1, NAMES.length);
        if (MenuThemes.customPath().isBlank() && preview == selected()) detail += "   ·   CURRENT";
        centerSmall(g, detail, field_22789 / 2f, labelY + 15, .48f, 0xFFAEB9CA);
        // Dots are 7 px apart, or closer if that would not fit in the width minus 32. The preview
        // dot is 6 px wide and shifted 3 px left, while the others are 2 px wide and shifted 1 px,
        // so each stays centred on its slot.
        float dotSpacing = Math.min(7f, (field_22789 - 32f) / NAMES.length);
        float start = field_22789 / 2f - dotSpacing * (NAMES.length - 1) / 2f;
        for (int i = 0; i < NAMES.length; i++) Glass.rounded(g, start + i * dotSpacing - (i == preview ? 3 : 1), field_22790 * .79f, i == preview ? 6f : 2f, 2f, 1f, i == preview ? 0xFFE9EFF9 : 0x507F8DA4);
        // The status text is scaled to fit the width minus 24, capped at 0.43; Math.max(1, ...)
        // avoids dividing by zero for an empty string.
        centerSmall(g, importStatus, field_22789 / 2f, field_22790 * .95f, Math.min(.43f, (field_22789 - 24f) / Math.max(1, Glass.textWidth(importStatus))), 0xFF8E9CAE);
    }

    /**
     * Opens a blocking native file dialog with three filename patterns allocated on the LWJGL
     * stack and released when the try block ends. A null result means the user cancelled; any
     * exception shows the drag-and-drop hint instead.
     */
    private void chooseImage() {
        if (importing) return;
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer filters = stack.mallocPointer(3);
            filters.put(stack.UTF8("*.png")).put(stack.UTF8("*.jpg")).put(stack.UTF8("*.jpeg")).flip();
            String file = TinyFileDialogs.tinyfd_openFileDialog("Choose menu and loading image", null, filters, "PNG / JPEG images", false);
            if (file != null) importImage(Path.of(file));
        } catch (Exception ignored) {
            importStatus = "Could not open picker. Drag an image here instead.";
        }
    }

    @Override
    public void method_29638(List<Path> files) {
        if (files.size() == 1) importImage(files.getFirst());
        else importStatus = "Please choose one image at a time";
    }

    /**
     * The copy runs on the common pool. Both outcomes are handed to game.execute so the flag,
     * status and config change on the game thread. `game` is a local captured once so the
     * background task never reads the field.
     */
    private void importImage(Path file) {
        if (importing) return;
        importing = true;
        importStatus = "Importing image...";
        class_310 game = field_22787;
        CompletableFuture.runAsync(() -> {
            try {
                Path directory = FabricLoader.getInstance().getConfigDir().resolve("visualsbyauthor/backgrounds");
                Path imported = CustomBackgroundImport.importImage(file, directory);
                game.execute(() -> {
                    // If another screen is showing by the time the copy finishes, the imported
                    // file is not written to config and only the busy flag is cleared.
                    if (game.field_1755 != this) {
                        importing = false;
                        return;
                    }
                    VisualsByDaldebex.config().module("menu").values.put("background", imported.toString());
                    boolean saved = VisualsByDaldebex.STORE.save();
                    importing = false;
                    importStatus = saved ? "Custom image applied to menus and loading screens"
                        : "Applied for this session; settings could not be saved";
                    if (saved && game.field_1755 == this) method_25419();
                });
            } catch (Exception e) {
                // Failures keep this screen open and show the exception message; the flag is
                // cleared so the user can retry.
                game.execute(() -> {
                    importing = false;
                    importStatus = "Image not imported: " + e.getMessage();
                });
            }
        });
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        for (class_364 child : method_25396()) {
            if (child instanceof ArrowButton arrow && arrow.method_25405(click.comp_4798(), click.comp_4799()))
                return arrow.method_25402(click, doubleClick);
        }
        if (click.method_74245() == 0 && click.comp_4799() > cardY() - cardWidth() * 9 / 32.0 - 6
            && click.comp_4799() < cardY() + cardWidth() * 9 / 32.0 + 14) {
            dragPending = true;
            dragging = false;
            dragStartX = click.comp_4798();
            dragOrigin = motion.position();
            return true;
        }
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        if (dragPending && click.method_74245() == 0) {
            if (Math.abs(click.comp_4798() - dragStartX) > 3) dragging = true;
            if (dragging) {
                motion.dragTo(dragOrigin - (click.comp_4798() - dragStartX) / spacing());
                preview = Math.floorMod(motion.target(), NAMES.length);
            }
            return true;
        }
        return super.method_25403(click, dx, dy);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (dragPending && click.method_74245() == 0) {
            if (dragging) motion.dragTo(dragOrigin - (click.comp_4798() - dragStartX) / spacing());
            else {
                int chosen = (int) Math.round(motion.position() + (click.comp_4798() - field_22789 / 2.0) / spacing());
                motion.step(chosen - motion.target());
            }
            dragging = dragPending = false;
            preview = Math.floorMod(motion.target(), NAMES.length);
            return true;
        }
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double x, double y, double hx, double dy) {
        if (dragPending) return true;
        double scroll = dy != 0 ? dy : hx;
        if (scroll != 0) step(scroll > 0 ? -1 : 1);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 key) {
        if (key.comp_4795() == GLFW.GLFW_KEY_LEFT) { step(-1); return true; }
        if (key.comp_4795() == GLFW.GLFW_KEY_RIGHT) { step(1); return true; }
        return super.method_25404(key);
    }

    /**
     * Returns to the screen this one was opened from; Back and a successful Apply or import go
     * through here.
     */
    public void method_25419() { field_22787.method_1507(parent); }

    private static void centerSmall(class_332 g, String text, float x, float y, float scale, int color) {
        MenuText.center(g, text, x, y, scale, color);
    }

    /**
     * One card per theme index. It has no fixed position: place() recomputes size and location
     * every frame from the motion position.
     */
    private final class Card extends class_339 {
        private final int theme;
        private double offset, focus, drawX, drawY;
        Card(int theme) {
            super(0, 0, 1, 1, class_2561.method_43470(NAMES[theme]));
            this.theme = theme;
        }
        /**
         * The offset is wrapped into [-n/2, n/2). For example, with n = 6, theme 0 and position
         * 5.2 the raw offset is -5.2, floor((-5.2 + 3) / 6) = -1, and the result is 0.8, so the
         * first card sits just right of the last. Only cards within 2.15 steps are visible and
         * clickable. Focus falls from 1 at the centre to 0 at one step away, scaling width between
         * 78% and 100%, with a 16:9 height.
         */
        private void place() {
            offset = theme - motion.position();
            offset -= Math.floor((offset + NAMES.length / 2.0) / NAMES.length) * NAMES.length;
            field_22764 = field_22763 = Math.abs(offset) < 2.15;
            focus = Math.max(0, 1 - Math.abs(offset));
            double scale = .78 + .22 * focus;
            field_22758 = (int) (cardWidth() * scale);
            field_22759 = (int) (field_22758 * 9 / 16.0);
            // The fractional drawX and drawY are kept for drawing, while the floored integer
            // position is what the widget uses for hover and clicks.
            drawX = field_22789 / 2.0 + offset * spacing() - field_22758 / 2.0;
            method_46421((int) Math.floor(drawX));
            // Cards sink by up to 7 px as they lose focus.
            drawY = cardY() - field_22759 / 2.0 + (1.0 - focus) * 7.0;
            method_46419((int) Math.floor(drawY));
        }
        @Override
        protected void method_48579(class_332 g, int mx, int my, float dt) {
            int x = method_46426(), y = method_46427();
            g.method_51448().pushMatrix();
            // Translating by the fractional remainder lets cards slide smoothly between whole
            // pixels while drawing at the integer origin.
            g.method_51448().translate((float) (drawX - x), (float) (drawY - y));
            Glass.rounded(g, x - 3, y + 4, field_22758 + 6, field_22759 + 6, 4f, 0x65000000);
            drawTheme(g, theme, x, y, field_22758, field_22759);
            // Unfocused cards get a dark wash of up to alpha 105; a fully focused card gets none.
            int shade = (int) (105 * (1 - focus));
            if (shade > 0) g.method_25294(x, y, x + field_22758, y + field_22759, (shade << 24) | 0x80C14);
            g.method_25296(x, y + field_22759 * 2 / 3, x + field_22758, y + field_22759, 0x00000000, 0x55070A11);
            if (method_49606() || method_25370()) g.method_25294(x, y, x + field_22758, y + 1, 0xB0E5ECFA);
            // The underline appears only above 0.7 focus, with alpha 200 * focus, so only the card
            // nearest the centre shows it.
            if (focus > .70) g.method_25294(x + field_22758 / 3, y + field_22759 + 5, x + field_22758 * 2 / 3, y + field_22759 + 6, ((int) (200 * focus) << 24) | 0xCCD8EA);
            g.method_51448().popMatrix();
        }
        /**
         * Moves by the rounded offset, so selecting a side card brings it to the centre and
         * selecting the centre card does nothing.
         */
        private void choose() { int delta = (int) Math.round(offset); if (delta != 0) step(delta); }
        @Override public void method_25348(class_11909 click, boolean doubleClick) { choose(); }
        @Override
        public boolean method_25404(class_11908 key) {
            if (key.comp_4795() == GLFW.GLFW_KEY_ENTER || key.comp_4795() == GLFW.GLFW_KEY_SPACE) { choose(); return true; }
            return super.method_25404(key);
        }
        @Override protected void method_47399(class_6382 b) { method_37021(b); }
    }

    private final class ArrowButton extends class_339 {
        private final int direction;
        private double hover;
        /**
         * `last` is used to compute per-frame elapsed time for the hover easing; `pressed` records
         * the last activation time for the press pulse.
         */
        private long last = System.nanoTime(), pressed;
        ArrowButton(int x, int y, int direction) {
            super(x, y, 28, 32, class_2561.method_43470(direction < 0 ? "Previous atmosphere" : "Next atmosphere"));
            this.direction = direction;
        }
        @Override
        protected void method_48579(class_332 g, int mx, int my, float dt) {
            long now = System.nanoTime();
            double elapsed = Math.min(.1, (now - last) / 1_000_000_000.0); last = now;
            // Exponential easing at rate 14/s; at 60 fps each frame closes about 21% of the gap
            // between the current hover and 0 or 1.
            hover += (((method_49606() || method_25370()) ? 1 : 0) - hover) * (1 - Math.exp(-elapsed * 14));
            // For 180 ms after a press, the pill shrinks by up to 1.5 px on each side and then
            // returns.
            float pulse = (float) Math.max(0, 1 - (now - pressed) / 180_000_000.0);
            float inset = pulse * 1.5f;
            Glass.rounded(g, method_46426() + 4 + inset, method_46427() + 2 + inset, 20 - inset * 2, 28 - inset * 2, 7, ((int) (155 + hover * 65) << 24) | 0xD1522);
            // The chevron shifts up to 1 px in its own direction on hover, and the sign of
            // direction mirrors both strokes.
            float cx = method_46426() + 14 + (float) hover * direction, cy = method_46427() + 16;
            g.method_51448().pushMatrix();
            g.method_51448().translate(cx, cy);
            Glass.line(g, -2 * direction, -4, 2 * direction, 0, 1.1f, 0xFFF2F6FC);
            Glass.line(g, 2 * direction, 0, -2 * direction, 4, 1.1f, 0xFFF2F6FC);
            g.method_51448().popMatrix();
        }
        private void activate() { pressed = System.nanoTime(); step(direction); }
        @Override public void method_25348(class_11909 click, boolean doubleClick) { activate(); }
        @Override
        public boolean method_25404(class_11908 key) {
            if (key.comp_4795() == GLFW.GLFW_KEY_ENTER || key.comp_4795() == GLFW.GLFW_KEY_SPACE) { activate(); return true; }
            return super.method_25404(key);
        }
        @Override protected void method_47399(class_6382 b) { method_37021(b); }
    }

    /**
     * A bottom-row button that runs its action on click, Enter or Space. Hover is eased at 12/s
     * and lifts the button up to 1 px.
     */
    private static final class ActionButton extends class_339 {
        private final Runnable action; private final boolean primary; private double hover;
        private long last = System.nanoTime();
        ActionButton(int x, int y, int w, int h, String label, boolean primary, Runnable action) {
            super(x, y, w, h, class_2561.method_43470(label));
            this.primary = primary; this.action = action;
        }
        @Override protected void method_48579(class_332 g, int mx, int my, float dt) {
            long now = System.nanoTime(); double elapsed = Math.min(.1, (now - last) / 1_000_000_000.0); last = now;
            hover += (((method_49606() || method_25370()) ? 1 : 0) - hover) * (1 - Math.exp(-elapsed * 12));
            float x = method_46426(), y = method_46427() - (float) hover;
            // A primary button always has a shadow and a solid fill that brightens past half
            // hover; other buttons show only a faint fill once hover exceeds 0.01.
            if (primary) { Glass.rounded(g, x, y + 2, field_22758, field_22759, 6, 0x38000000); Glass.rounded(g, x, y, field_22758, field_22759, 6, hover > .5 ? 0xFFF8FAFD : 0xFFE0E6EF); }
            else if (hover > .01) Glass.rounded(g, x, y, field_22758, field_22759, 6, ((int) (hover * 38) << 24) | 0xDAE3F1);
            int color = primary ? 0xFF172130 : 0xFFE0E6F0;
            // The label is scaled to fit the width minus 25 px (room for the icon), capped at
            // 0.62.
            float scale = Math.min(.62f, (field_22758 - 25f) / Math.max(1, Glass.textWidth(method_25369().getString())));
            MenuThemeScreen.centerSmall(g, method_25369().getString(), x + field_22758 / 2f + 4, y + (field_22759 - 6) / 2f, scale, color);
            float cx = x + 11, cy = y + field_22759 / 2f;
            // The icon is chosen by role: a check for the primary button, a left chevron when the
            // label is "Back", and a plus for anything else.
            if (primary) { Glass.line(g, cx - 3, cy, cx - 1, cy + 2, 1.1, color); Glass.line(g, cx - 1, cy + 2, cx + 3, cy - 3, 1.1, color); }
            else if (method_25369().getString().equals("Back")) { Glass.line(g, cx + 2, cy - 3, cx - 1, cy, 1, color); Glass.line(g, cx - 1, cy, cx + 2, cy + 3, 1, color); }
            else { Glass.line(g, cx - 3, cy, cx + 3, cy, 1, color); Glass.line(g, cx, cy - 3, cx, cy + 3, 1, color); }
        }
        @Override public void method_25348(class_11909 click, boolean doubleClick) { action.run(); }
        @Override public boolean method_25404(class_11908 key) {
            if (key.comp_4795() == GLFW.GLFW_KEY_ENTER || key.comp_4795() == GLFW.GLFW_KEY_SPACE) { action.run(); return true; }
            return super.method_25404(key);
        }
        @Override protected void method_47399(class_6382 b) { method_37021(b); }
    }

    /**
     * A pill-shaped button that runs its action on click, Enter or Space, with hover eased at 7/s
     * and drawn through LiquidGlass.pill.
     */
    static final class GlassButton extends class_339 {
        private final Runnable action; private double hover; private long last = System.nanoTime();
        GlassButton(int x, int y, int w, int h, String text, Runnable action) {
            super(x, y, w, h, class_2561.method_43470(text)); this.action = action; }
        @Override protected void method_48579(class_332 g, int mx, int my, float dt) {
            long now = System.nanoTime(); double elapsed = Math.min(.1, (now - last) / 1_000_000_000.0); last = now;
            hover += (((method_49606() || method_25370()) ? 1 : 0) - hover) * (1 - Math.exp(-elapsed * 7));
            float x = method_46426(), y = method_46427();
            LiquidGlass.pill(g, x, y, field_22758, field_22759, hover);
            // The settings button shows an icon; its text label is kept for narration.
            if (method_25369().getString().equals("Button settings")) StudioIcons.draw(g, "settings", x + 4, y + 4, 13, 0xFFF0F3F8);
            else MenuText.button(g, method_25369().getString(), x, y, field_22758, field_22759);
        }
        @Override public void method_25348(class_11909 click, boolean doubleClick) { action.run(); }
        @Override public boolean method_25404(class_11908 key) {
            if (key.comp_4795() == GLFW.GLFW_KEY_ENTER || key.comp_4795() == GLFW.GLFW_KEY_SPACE) { action.run(); return true; }
            return super.method_25404(key);
        }
        @Override protected void method_47399(class_6382 b) { method_37021(b); }
    }
}
