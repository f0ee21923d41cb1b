package dev.daldebex.visuals.menu;

import java.util.function.Supplier;

import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_5599;
import net.minecraft.class_8685;
import net.minecraft.class_8765;

/** Drag-to-rotate skin preview of the current account. */
final class AccountSkinWidget extends class_8765 {
    /**
     * The skin is supplied lazily, so each call can return a different account's skin without
     * rebuilding the widget.
     */
    AccountSkinWidget(int width, int height, class_5599 models, Supplier<class_8685> skin) {
        super(width, height, models, skin);
        // Initial rotation applied as a simulated drag: a slight turn with a downward pitch.
        super.method_25349(new class_11909(0.0, 0.0, new class_11910(0, 0)), -12.0, -2.0);
    }
}
