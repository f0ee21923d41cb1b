/*
 * Decides whether an armor submission gets effects (eligible) and issues replacement submissions
 * to the queue (submit). submit returns false when it declines and true once it has handled the
 * pass, sometimes without submitting anything. Passes 0, 1 and 2 are counted as base, glint and
 * trim. Pass 1 reuses the base layer stored by pass 0 on the same thread, and clear() removes it.
 */
package dev.daldebex.visuals.modules.armor;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.glass.GlassMode;
import dev.daldebex.visuals.util.Colors;

import java.util.Objects;

import net.minecraft.class_10034;
import net.minecraft.class_10055;
import net.minecraft.class_10186;
import net.minecraft.class_10394;
import net.minecraft.class_1058;
import net.minecraft.class_11683;
import net.minecraft.class_11785;
import net.minecraft.class_12249;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_5321;
import net.minecraft.class_9998;

public final class ArmorFXRenderer {
    public static long baseSubmissions;
    public static long trimSubmissions;
    public static long glintSubmissions;
    /**
     * Per-thread layer from the last handled pass 0, read by pass 1.
     */
    private static final ThreadLocal<class_1921> LAST_BASE = new ThreadLocal<>();

    public static boolean eligible(Object state, class_10186.class_10190 type, class_5321<class_10394> asset) {
        if (GlassMode.player(state)) return false;
        if (!VisualsByDaldebex.ready() || !(state instanceof class_10034 living)) return false;
        boolean stand = living instanceof class_9998;
        // Besides class_9998 instances, only a class_10055 with both field_53333 and field_53542
        // clear is accepted.
        if (!stand && (!(living instanceof class_10055 player) || player.field_53333 || player.field_53542)) return false;
        if (type != class_10186.class_10190.field_54125 && type != class_10186.class_10190.field_54126) return false;
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("armorfx");
        class_310 client = class_310.method_1551();
        // field_53332 is compared with the squared distance setting, so a setting of 32 allows up
        // to 1024.
        if (!settings.enabled || client.field_1724 == null
            || living.field_53332 > settings.number("distance") * settings.number("distance")) return false;
        int id = entityId(living);
        boolean self = !stand && id == client.field_1724.method_5628();
        class_1297 entity = !stand && client.field_1687 != null ? client.field_1687.method_8469(id) : null;
        // Friend lookup only happens in "Friends" mode and needs the entity to be found in the
        // world.
        boolean friend = settings.text("applyTo").equals("Friends")
            && entity != null && ArmorFXPolicy.friend(settings.text("friends"), entity.method_5477().getString(), entity.method_5845());
        if (stand ? !settings.flag("armorStands") : !ArmorFXPolicy.target(settings.text("applyTo"), self, friend)) return false;
        String material = ArmorFXPolicy.material(asset.method_29177().toString());
        // A known material passes if "allArmor" or its own flag is set, e.g. "iron" needs
        // "allArmor" or "iron".
        return material.equals("otherArmor") ? settings.flag("otherArmor") : settings.flag("allArmor") || settings.flag(material);
    }

    public static boolean submit(
        int pass, class_11785 queue, class_3879 model, Object state, class_4587 matrices, class_1921 original,
        int light, int overlay, int color, class_1058 sprite, int outline,
        class_11683.class_11792 crumble, class_1799 stack, class_10186.class_10190 type, class_5321<class_10394> asset
    ) {
        if (!eligible(state, type, asset)) return false;
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("armorfx");
        class_10034 living = (class_10034) state;
        // The shoulder wrapper is used only outside basic mode.
        if (settings.flag("shoulderFit") && !ArmorFXCompatibility.basic()) model = ArmorFXFit.model(model);
        if (ArmorFXCompatibility.basic()) {
            // Basic mode handles only pass 0: a tinted base plus an optional overlay texture.
            if (pass != 0) return false;
            int tint = color;
            if (settings.flag("materialEnabled") && settings.flag("materialCustom")) {
                tint = Colors.mix(color, settings.color("materialColor"), settings.number("materialIntensity") * 0.5);
            }
            queue.method_73490(model, state, matrices, original, light, overlay, tint, sprite, outline, crumble);
            class_2960 texture = ArmorFXResources.overlay(type == class_10186.class_10190.field_54126);
            if (settings.flag("overlayEnabled") && texture != null) {
                queue.method_73490(model, state, matrices, class_12249.method_76000(texture), light, overlay,
                    Colors.alpha(settings.color("overlayColor"), settings.number("overlayOpacity")), null, outline, crumble);
            }
            baseSubmissions++;
            return true;
        }
        // "Vanilla" resubmits the original unchanged; "Disabled" returns true having submitted
        // nothing.
        if (pass == 1) {
            if (settings.text("glintMode").equals("Vanilla")) {
                queue.method_73490(model, state, matrices, original, light, overlay, color, sprite, outline, crumble);
                return true;
            }
            if (settings.text("glintMode").equals("Disabled")) return true;
        }
        if (pass == 2 && !settings.flag("trimEnabled")) {
            queue.method_73490(model, state, matrices, original, light, overlay, color, sprite, outline, crumble);
            return true;
        }
        // Pass 1 needs a layer stored by an earlier pass 0 on this thread; without one it
        // declines.
        class_1921 source = pass == 1 ? LAST_BASE.get() : original;
        if (source == null) return false;
        class_1921 layer = ArmorFXResources.layer(source, type == class_10186.class_10190.field_54126, pass);
        if (layer == null) return false;
        // Stored only after a layer was resolved, so a declined pass 0 leaves the previous value.
        if (pass == 0) LAST_BASE.set(original);
        // Non-stand entities other than the local player use "otherPreset"; an unknown name gives
        // index -1, raised to 0.
        int preset = Math.max(0, ArmorFXSettings.PRESETS.indexOf(settings.text(
            !(state instanceof class_9998) && entityId(living) != class_310.method_1551().field_1724.method_5628()
                ? "otherPreset" : "preset")));
        int lod = ArmorFXPolicy.lod(living.field_53332, settings.flag("lod"));
        int wear = Math.round(ArmorFXPolicy.wear(stack.method_7919(), stack.method_7936()) * 255.0F);
        int pulse = Math.round(combatPulse(living) * 127.0F);
        // Shader parameters are packed into the overlay value: wear, pulse, then preset, lod, dye and original overlay bits
        int bits = preset | lod << 4 | (settings.flag("preserveDye") ? 64 : 0) | (overlay & 15) << 7 | (overlay >>> 16 & 15) << 11;
        // Preset 2, lod 1, dye on, overlay 0 give bits 82; with wear 128 and pulse 0, packed = 128
        // + 82·65536 = 5374080. Preset uses bits 0–3, so indices 0 to 15 fit.
        int packed = wear | pulse << 8 | bits << 16;
        // The original trim is drawn first, with the effect layer submitted on top.
        if (pass == 2 && settings.flag("trimPreserve")) {
            queue.method_73490(model, state, matrices, original, light, overlay, color, sprite, outline, crumble);
        }
        queue.method_73490(model, state, matrices, layer, light, packed, color, sprite, outline, crumble);
        if (pass == 0) {
            baseSubmissions++;
            // Attachments are submitted only with the base pass.
            ArmorFXAttachments.submit(queue, model, living, matrices, light, stack, asset);
        } else if (pass == 1) glintSubmissions++;
        else trimSubmissions++;
        return true;
    }

    public static int entityId(class_10034 state) {
        // Players use field_53528; other states hash three fields, so equal values always give
        // equal ids.
        return state instanceof class_10055 player ? player.field_53528
            : Objects.hash(state.field_53325, state.field_53326, state.field_53327);
    }

    public static float combatPulse(class_10034 state) {
        // Only players get a combat pulse; every other state gets 0.
        return state instanceof class_10055 player ? ArmorFXCombat.pulse(player.field_53528) : 0.0F;
    }

    public static void clear() {
        LAST_BASE.remove();
    }

    private ArmorFXRenderer() {}
}
