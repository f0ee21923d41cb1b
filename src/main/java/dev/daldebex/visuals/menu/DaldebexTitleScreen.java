/*
 * A custom title menu. layout clears the widgets and rebuilds them; it runs from init and again
 * from method_48640, with centerY keeping the widget positions in step with the drawn text. Render
 * paints the wallpaper, then, unless method_18506 returns something, adds a dimming pass, then the
 * logo, date, clock and greeting in a colour chosen by MenuBackdropContrast, then the widgets and
 * finally the profile name and popup. The skin supplier is cached per GameProfile and fetched
 * again by profileSkin whenever the account changes.
 */
package dev.daldebex.visuals.menu;

import com.mojang.authlib.GameProfile;

import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.screens.StudioScreen;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_4325;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_526;
import net.minecraft.class_8685;

/**
 * The title menu: themed wallpaper, clock, date and greeting, the play buttons, a bottom row of
 * actions and a rotatable skin preview of the current account.
 */
public final class DaldebexTitleScreen extends class_437 {
    public static final class_2960 HOME = class_2960.method_60655("visualbyaxolbtc", "textures/menu/alpine.png");
    private Supplier<class_8685> skin;
    private GameProfile loadedProfile;
    private int skinX, skinY, skinWidth, skinHeight;
    private boolean profileOpen;
    private class_4185 profileButton;

    /**
     * The preview widget calls this on every frame. The supplier is rebuilt only when it is
     * missing or the current profile no longer equals the cached one.
     */
    public class_8685 profileSkin() {
        GameProfile current = this.field_22787.method_53462();
        if (this.skin == null || !current.equals(this.loadedProfile)) {
            loadedProfile = current;
            skin = this.field_22787.method_1582().method_73544(current, true);
        }
        return this.skin.get();
    }
    public DaldebexTitleScreen() { super(class_2561.method_43470("Visual Client")); }
    @Override public void method_25420(class_332 g, int mx, int my, float d) {}

    @Override protected void method_25426() {
        // loadedProfile is not set here, so the first profileSkin call sees a mismatch and fetches
        // the skin once more, recording the profile.
        if (this.skin == null) this.skin = this.field_22787.method_1582().method_73544(this.field_22787.method_53462(), true);
        layout();
    }

    @Override protected void method_48640() { layout(); }

    private void button(int x, int y, int w, String label, Runnable action) {
        this.method_37063(new MenuThemeScreen.GlassButton(x, y, w, 19, label, action));
    }

    /** Vertical centre of the content column — one formula shared by layout and rendering. */
    private int centerY() { return Math.max(58, (int) (this.field_22790 * 0.35)); }

    private void layout() {
        // Clearing first keeps repeated layout calls, such as after a resize, from stacking
        // duplicate widgets.
        this.method_37067();
        int cx = this.field_22789 / 2, cy = centerY();

        // Small shortcut to the button editor in the top-left corner.
        this.method_37063(new MenuThemeScreen.GlassButton(10, 10, 21, 21, "Button settings",
                () -> field_22787.method_1507(new ButtonEditorScreen(this))));

        // Two 78 px buttons with an 8 px gap, spanning cx - 82 to cx + 82.
        button(cx - 82, cy + 85, 78, "Singleplayer", () -> this.field_22787.method_1507(new class_526(this)));
        button(cx + 4, cy + 85, 78, "Multiplayer", () -> this.field_22787.method_1507(new class_500(this)));
        // Names and actions are paired by index, and the loop below assumes both arrays have
        // exactly six entries.
        String[] names = {"Theme", "Studio", "Mods", "Realms", "Options", "Quit"};
        Runnable[] actions = {
                () -> field_22787.method_1507(new MenuThemeScreen(this)),
                () -> field_22787.method_1507(new StudioScreen(this)),
                () -> ModMenuBridge.open(this),
                () -> field_22787.method_1507(new class_4325(this)),
                () -> field_22787.method_1507(new class_429(this, field_22787.field_1690)),
                this.field_22787::method_1592
        };
        // Six buttons and five 5 px gaps share the width, less 40 px of margin, with each button
        // clamped to 28–52 px. Example: a width of 427 gives 362 / 6 = 60, clamped to 52, so the
        // row is 337 px wide and starts at x = 45.
        int y = this.field_22790 - 29, gap = 5, row = Math.min(52, Math.max(28, (this.field_22789 - 40 - gap * 5) / 6)), rowWidth = row * 6 + gap * 5;
        int x0 = (this.field_22789 - rowWidth) / 2;
        for (int i = 0; i < 6; i++) button(x0 + i * (row + gap), y, row, names[i], actions[i]);

        // Profile rail above the three-dimensional avatar.
        skinWidth = Math.min(84, Math.max(54, this.field_22789 / 6));
        skinHeight = Math.min(108, Math.max(64, this.field_22790 / 3));
        // The preview is right-aligned with a 16 px margin, and its bottom sits 54 px above the
        // screen edge, clear of the bottom row at height - 29.
        skinX = this.field_22789 - skinWidth - 16;
        skinY = this.field_22790 - skinHeight - 54;
        AccountSkinWidget preview = new AccountSkinWidget(skinWidth, skinHeight, this.field_22787.method_31974(), this::profileSkin);
        preview.method_48229(skinX, skinY);
        this.method_37063(preview);
        // The button's bounds match the name strip that profile draws, so clicking the name
        // toggles the popup.
        class_4185 profile = new class_4185.class_7840(class_2561.method_43470("Your profile"), b -> profileOpen = !profileOpen)
                .method_46434(skinX - 9, skinY - 13, skinWidth + 18, 13).method_46431();
        profileButton = profile;
        this.method_25429(profile);
    }

    /** Paints the custom background, or the selected theme when no custom background is loaded. */
    public static void landscape(class_332 g, int width, int height) {
        if (!BackgroundTexture.draw(g, width, height))
            MenuThemeScreen.drawTheme(g, MenuThemeScreen.selected(), 0, 0, width, height);
    }

    /** Draws the username above the skin preview and, when toggled open, the profile popup. */
    private void profile(class_332 g, int mx, int my) {
        int x = skinX - 9, y = skinY - 13, w = skinWidth + 18;
        String username = this.field_22787.method_1548().method_1676();
        int nameWidth = this.field_22793.method_1727(username);
        // The name shrinks to fit w - 4 but is never enlarged; Math.max keeps an empty name from
        // dividing by zero. Example: a 120 px name with w = 102 gives a scale of 0.817.
        float nameScale = Math.min(1f, (w - 4f) / Math.max(1, nameWidth));
        g.method_51448().pushMatrix();
        // The finally block restores the matrix stack even if drawing throws, so later rendering
        // is not left translated or scaled.
        try {
            g.method_51448().translate(skinX + skinWidth / 2f, y + 2);
            g.method_51448().scale(nameScale, nameScale);
            g.method_25294(-nameWidth / 2 - 2, -1, -nameWidth / 2 + nameWidth + 2, 9, 0x40000000);
            g.method_51433(this.field_22793, username, -nameWidth / 2, 0, 0xFFFFFFFF, false);
        } finally {
            g.method_51448().popMatrix();
        }

        // Two rounded layers, a tinted outer border and a darker fill inset by 1 px, float above
        // the name strip.
        if (profileOpen) {
            Glass.rounded(g, x, y - 40, w, 34, 9f, 0x709EAAB9);
            Glass.rounded(g, x + 1, y - 39, w - 2, 32, 8f, 0xDB26303D);
            MenuText.center(g, "Minecraft profile", x + w / 2f, y - 34, 0.65f, 0xFFF4F7FB);
            MenuText.center(g, "Drag your skin to rotate", x + w / 2f, y - 20, 0.55f, 0xFFB1BDCE);
        }
    }

    @Override public void method_25394(class_332 g, int mx, int my, float d) {
        landscape(g, this.field_22789, this.field_22790);
        // When method_18506 returns non-null, only the wallpaper is drawn, and the text, widgets
        // and profile are skipped.
        if (this.field_22787.method_18506() != null) return;
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0x250D1521);
        g.method_25296(0, this.field_22790 / 2, this.field_22789, this.field_22790, 0x000D1521, 0x800D1521);
        float cx = this.field_22789 / 2f;
        int cy = centerY();
        LocalDateTime now = LocalDateTime.now();
        int contentInk = MenuBackdropContrast.foreground(field_22789, field_22790, cx - 110f, cy - 38, 220f, 116f);
        Glass.logo(g, cx, cy - 25, 13, contentInk);
        MenuText.adaptive(g, now.format(DateTimeFormatter.ofPattern("EEEE, d MMMM")), cx, cy, 0.8f, contentInk, false);
        MenuText.adaptive(g, now.format(DateTimeFormatter.ofPattern("HH:mm")), cx, cy + 43, 1.0f, contentInk, true);
        // 00:00–11:59 gives morning, 12:00–17:59 gives afternoon, and 18:00 onward gives evening;
        // 17:59 still counts as afternoon.
        String greeting = now.getHour() < 12 ? "Good morning" : now.getHour() < 18 ? "Good afternoon" : "Good evening";
        MenuText.adaptive(g, greeting + ", " + this.field_22787.method_1548().method_1676(), cx, cy + 67, 0.8f, contentInk, false);
        super.method_25394(g, mx, my, d);
        // Drawn after the widgets so the name strip and the popup sit on top of the skin preview.
        profile(g, mx, my);
    }

    @Override public boolean method_25422() { return false; }
}
