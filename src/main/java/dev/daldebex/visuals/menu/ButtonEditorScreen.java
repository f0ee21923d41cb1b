/*
 * Edits the "menubuttons" module settings. Init lays out one control per Setting spec in a
 * two-column grid, picking the control by the spec's kind, and each control writes straight into
 * the module's values map. Render adds labels beside the colour fields, and a GlassButton with an
 * empty action below the grid previews the current button style. Closing saves the store, then
 * returns to the parent screen.
 */
package dev.daldebex.visuals.menu;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.Modules;
import dev.daldebex.visuals.modules.Setting;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Editor for the main-menu button settings, with a preview button below the controls. */
public final class ButtonEditorScreen extends class_437 {
    private final class_437 parent;
    private int left, top;

    public ButtonEditorScreen(class_437 parent) {
        super(class_2561.method_43470("Button editor"));
        this.parent = parent;
    }

    /**
     * Looks the module state up on each call instead of caching it, so every control reads and
     * writes the current config object.
     */
    private VisualConfig.ModuleState settings() {
        return VisualsByDaldebex.config().module("menubuttons");
    }

    @Override protected void method_25426() {
        left = this.field_22789 / 2 - 150;
        // 218 is the height of the whole block, from the title down to the Done button. It is
        // centred vertically but never placed closer than 4 px to the top.
        top = Math.max(4, (this.field_22790 - 218) / 2);
        var specs = Modules.get("menubuttons").settings();
        for (int index = 0; index < specs.size(); index++) {
            Setting spec = specs.get(index);
            // Even indices go in the left column and odd ones in the right column, 156 px further
            // over; each pair of indices takes a 25 px row. Example: index 3 lands at x = left +
            // 156, y = top + 57.
            int x = left + (index % 2) * 156, y = top + 32 + (index / 2) * 25;
            switch (spec.kind()) {
                case CHOICE -> method_37063(class_4185.method_46430(
                        class_2561.method_43470(spec.label() + ": " + settings().text(spec.key())),
                        b -> {
                            List<String> choices = spec.choices();
                            // Advances to the next choice and wraps around; with three choices,
                            // index 2 gives (2 + 1) % 3 = 0. If the stored value is not in the
                            // list, indexOf returns -1, so the first choice is picked.
                            int next = (choices.indexOf(settings().text(spec.key())) + 1) % choices.size();
                            settings().values.put(spec.key(), choices.get(next));
                            b.method_25355(class_2561.method_43470(spec.label() + ": " + choices.get(next)));
                        }).method_46434(x, y, 144, 20).method_46431());
                case BOOLEAN -> method_37063(class_4185.method_46430(
                        class_2561.method_43470(spec.label() + ": " + (settings().flag(spec.key()) ? "On" : "Off")),
                        b -> {
                            // Stores the negated flag, then reads it back to build the new label,
                            // so the label always matches the stored value.
                            settings().values.put(spec.key(), !settings().flag(spec.key()));
                            b.method_25355(class_2561.method_43470(spec.label() + ": "
                                    + (settings().flag(spec.key()) ? "On" : "Off")));
                        }).method_46434(x, y, 144, 20).method_46431());
                case NUMBER -> method_37063(new SettingSlider(x, y, spec));
                case COLOR -> {
                    // The field starts 78 px into its cell, which leaves room for the colour label
                    // that render draws at the cell's left edge.
                    class_342 field = new class_342(
                            this.field_22793, x + 78, y, 66, 20, class_2561.method_43470(spec.label()));
                    // Seven characters fit exactly one "#RRGGBB" value.
                    field.method_1880(7); field.method_1868(0xFFFFFFFF);
                    field.method_1852(settings().text(spec.key()));
                    field.method_1863(value -> {
                        // Only a '#' followed by exactly six hex digits is stored. Any other text
                        // turns the field pink and leaves the saved colour unchanged.
                        boolean valid = value.matches("#[0-9a-fA-F]{6}");
                        field.method_1868(valid ? 0xFFFFFFFF : 0xFFFF8888);
                        if (valid) { settings().values.put(spec.key(), value); VisualsByDaldebex.STORE.dirty(); }
                    });
                    method_37063(field);
                }
                default -> {}
            }
        }
        method_37063(new MenuThemeScreen.GlassButton(this.field_22789 / 2 - 60, top + 167, 120, 22,
                "Singleplayer", () -> {}));
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(this.field_22789 / 2 - 40, top + 197, 80, 20).method_46431());
    }

    @Override public void method_25420(class_332 g, int mx, int my, float delta) {
        DaldebexTitleScreen.landscape(g, this.field_22789, this.field_22790);
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0xB509101A);
    }

    @Override public void method_25394(class_332 g, int mx, int my, float delta) {
        g.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, top, 0xFFFFFFFF);
        g.method_25300(this.field_22793, "Changes preview below", this.field_22789 / 2, top + 15, 0xFFADB8C7);
        var specs = Modules.get("menubuttons").settings();
        for (int i = 0; i < specs.size(); i++) {
            // Colour labels use the same grid formula as init, offset 6 px down to line up with
            // the text inside the field. The key "color" is labelled as the fill and every other
            // colour key as the text.
            if (specs.get(i).kind() == Setting.Kind.COLOR)
                g.method_25303(this.field_22793, specs.get(i).key().equals("color") ? "Fill colour" : "Text colour",
                        left + (i % 2) * 156, top + 38 + (i / 2) * 25, 0xFFE0E7EF);
        }
        super.method_25394(g, mx, my, delta);
    }

    /**
     * The store is saved before switching screens, so edits from every control are persisted on
     * exit.
     */
    @Override public void method_25419() {
        VisualsByDaldebex.STORE.save();
        this.field_22787.method_1507(parent);
    }

    private final class SettingSlider extends class_357 {
        private final Setting spec;
        SettingSlider(int x, int y, Setting spec) {
            // The starting slider fraction is (value - min) / (max - min), clamped to 0..1.
            // Example: min 0, max 2 and value 0.5 give 0.25.
            super(x, y, 144, 20, class_2561.method_43473(), Math.clamp((settings().number(spec.key()) - spec.min()) / (spec.max() - spec.min()), 0.0, 1.0));
            this.spec = spec; this.method_25346();
        }
        @Override protected void method_25346() {
            // The label shows the raw value times 100 as a percentage, whatever the spec's range.
            method_25355(class_2561.method_43470(spec.label() + ": "
                    + Math.round(settings().number(spec.key()) * 100) + "%"));
        }
        @Override protected void method_25344() {
            double value = spec.min() + this.field_22753 * (spec.max() - spec.min());
            // Snaps to the nearest step from min, then clamps to the range. Example: min 0, step
            // 0.05 and a raw 0.437 give round(8.74) = 9, which stores 0.45.
            value = Math.clamp(spec.min() + Math.round((value - spec.min()) / spec.step()) * spec.step(), spec.min(), spec.max());
            settings().values.put(spec.key(), value);
            VisualsByDaldebex.STORE.dirty(); this.method_25346();
        }
    }
}
