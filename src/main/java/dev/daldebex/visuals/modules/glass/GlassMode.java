/*
 * Decides whether glass rendering applies to the item currently being drawn, from the "glass"
 * config and a per-thread owner id. Callers wrap item rendering in enter() and restore() so that
 * active() and owner() report that item's owner; -2 means no item is being drawn and -1 means a
 * world item. tick() resets GlassMaterial when the module turns off, and init() resets it on each
 * resource reload.
 */
package dev.daldebex.visuals.modules.glass;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.class_10055;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_4013;

public final class GlassMode {
    /**
     * Per thread, so owner ids set while drawing on one thread do not leak into another.
     */
    private static final ThreadLocal<Integer> OWNER = ThreadLocal.withInitial(() -> -2);
    private static boolean wasEnabled;

    public static void tick() {
        boolean current = enabled();
        // Acts only on the enabled-to-disabled transition; remove() clears the owner for the
        // calling thread only.
        if (wasEnabled && !current) {
            OWNER.remove();
            GlassMaterial.reset();
        }
        wasEnabled = current;
    }

    public static void init() {
        ResourceLoader.get(class_3264.field_14188).registerReloader(class_2960.method_60655("shinefx", "glass_material"), (class_4013) r -> GlassMaterial.reset());
    }

    /**
     * "Everyone" matches any owner; otherwise "You" matches only the local player and "Others"
     * only everyone else.
     */
    public static boolean target(String scope, boolean self) { return scope.equals("Everyone") || scope.equals(self ? "You" : "Others"); }

    public static boolean enabled() { return VisualsByDaldebex.ready() && VisualsByDaldebex.config().module("glass").enabled; }

    public static boolean applies(int owner) {
        class_310 c = class_310.method_1551();
        if (!enabled() || c.field_1724 == null) return false;
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module("glass");
        // Rejects -2 and any lower value, so the "not inside an item model" marker never applies.
        if (owner < -1) return false;
        // World items (-1) need scope "Everyone" plus the worldItems flag; other owners are
        // compared with the local player's method_5628() value.
        return owner == -1 ? s.text("scope").equals("Everyone") && s.flag("worldItems") : target(s.text("scope"), owner == c.field_1724.method_5628());
    }

    /**
     * Accepts only class_10055 states whose two boolean fields are both false, then applies the
     * owner check to field_53528.
     */
    public static boolean player(Object state) { return state instanceof class_10055 p && !p.field_53333 && !p.field_53542 && applies(p.field_53528); }

    /** Sets the current owner and returns the previous one. */
    public static int enter(int owner) { int old = OWNER.get(); OWNER.set(owner); return old; }

    /**
     * Pass the value enter() returned, so nested enter/restore pairs unwind correctly.
     */
    public static void restore(int old) { OWNER.set(old); }

    /** -2 means "not inside an item model", -1 means a world item. */
    public static int owner() { return OWNER.get(); }

    public static boolean active() { return OWNER.get() != -2 && applies(OWNER.get()); }

    public static boolean items() { return enabled(); }

    private GlassMode() {}
}
