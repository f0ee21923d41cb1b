/*
 * Builds and caches, per armor model, a mirrored part tree decorated with aura motes, crown and
 * horn boxes and debug origin markers, then queues it beside the armor. submit filters each armor
 * piece through compatibility, level of detail, quality and a per-frame dedup set. It takes motes
 * from a shared per-frame budget and queues up to two passes: one with the white texture for crown
 * or horns, one with the mote texture for the aura. Decoration.method_2819 poses the source model,
 * copies each source part's transform and field_3665 onto its mirror, then animates only the group
 * that pass asks for. beginFrame must run every frame to refill the budget and empty the dedup
 * set; reload also drops every cached decoration.
 */
package dev.daldebex.visuals.modules.armor;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.mixins.ArmorFXModelPartAccessor;
import dev.daldebex.visuals.util.Colors;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_10034;
import net.minecraft.class_10055;
import net.minecraft.class_10394;
import net.minecraft.class_11785;
import net.minecraft.class_12249;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_5321;
import net.minecraft.class_630;
import net.minecraft.class_9334;

/** Model-local decorations (crown, horns and aura motes) rendered alongside armor models. */
public final class ArmorFXAttachments {

    /**
     * One aura particle: its own box, the first cuboid of the part it orbits, and its index across
     * the whole decoration, which drives both selection and phase.
     */
    private record Mote(class_630 part, class_630.class_628 head, int index) {}

    private record Binding(class_630 source, class_630 target) {}

    /**
     * Arguments for one queued pass; motes is how many to show, attachment is 0 for none, 1 for
     * crown, 2 for horns.
     */
    private record Pose(class_10034 player, double time, int motes, int attachment, boolean debug, boolean aura) {}

    private static final class Decoration extends class_3879<Pose> {
        final class_3879<class_10034> source;
        /**
         * Pairs every source part with its mirror, parents before children, so method_2819 can
         * copy poses across in one pass.
         */
        final List<Binding> bindings = new ArrayList<>();
        final List<Mote> motes = new ArrayList<>();
        final List<class_630> crowns = new ArrayList<>(), horns = new ArrayList<>(), origins = new ArrayList<>();

        Decoration(class_3879<?> source) {
            super(new class_630(List.of(), new HashMap<>()), class_12249::method_75994);
            this.source = (class_3879<class_10034>) source;
            // The source root pairs with the fresh root under the name root, so the top level
            // never receives head decorations.
            build(source.method_63512(), this.field_54014, "root");
        }

        /**
         * Mirrors src into dst recursively, giving each child a fresh empty part under the same
         * key. Any part with cuboids gets eight mote boxes and one origin marker; only a part
         * keyed head also gets the crown and horns, sized from its first cuboid.
         */
        void build(class_630 src, class_630 dst, String name) {
            bindings.add(new Binding(src, dst));
            var sourceAccess = (ArmorFXModelPartAccessor) src;
            var dstChildren = ((ArmorFXModelPartAccessor) dst).armorfx$children();
            for (var child : sourceAccess.armorfx$children().entrySet()) {
                var copy = new class_630(List.of(), new HashMap<>());
                dstChildren.put(child.getKey(), copy);
                build(child.getValue(), copy, child.getKey());
            }
            if (sourceAccess.armorfx$cuboids().isEmpty()) return;
            var head = sourceAccess.armorfx$cuboids().getFirst();
            // Every part with cuboids contributes eight motes, so a model with six such parts
            // offers 48; method_2819 picks among them by index stride.
            int motesPerPart = 8;
            for (int i = 0; i < motesPerPart; i++) {
                var mote = box(-0.5f, -0.5f, -0.5f, 1, 1, 1);
                dstChildren.put("armorfx_mote_" + i, mote);
                motes.add(new Mote(mote, head, motes.size()));
            }
            var origin = box(-0.1f, -0.1f, -0.1f, 0.2f, 2, 0.2f);
            dstChildren.put("armorfx_origin", origin);
            origins.add(origin);
            if (!name.equals("head")) return;

            // The crown band starts 1.1 toward negative y from the cuboid's field_3644 and is 0.3
            // wider on each side; a cuboid spanning -4 to 4 gives left -4.3 and width 8.6.
            float topY = head.field_3644 - 1.1f, left = head.field_3645 - 0.3f, front = head.field_3643 - 0.3f;
            float width = head.field_3648 - head.field_3645 + 0.6f, depth = head.field_3646 - head.field_3643 + 0.6f;
            add(dstChildren, crowns, "crown_front", box(left, topY, front, width, 0.65f, 0.55f));
            add(dstChildren, crowns, "crown_back", box(left, topY, front + depth - 0.55f, width, 0.65f, 0.55f));
            add(dstChildren, crowns, "crown_left", box(left, topY, front, 0.55f, 0.65f, depth));
            add(dstChildren, crowns, "crown_right", box(left + width - 0.55f, topY, front, 0.55f, 0.65f, depth));
            // Five tips with heights 1.6, 1.1, 2.2, 1.1, 1.6; steps of (width - 1.3) / 4 put tip 0
            // at left + 0.3 and end tip 4's 0.7-wide box at left + width - 0.3, the same margin.
            for (int i = 0; i < 5; i++) {
                float height = i == 2 ? 2.2f : (i % 2 == 0 ? 1.6f : 1.1f);
                add(dstChildren, crowns, "crown_tip_" + i,
                        box(left + 0.3f + i * (width - 1.3f) / 4f, topY - height, front, 0.7f, height, 0.55f));
            }
            // Four stacked segments per side; segment i shrinks from 1.6 to 0.64, sits 0.25
            // further out and 1.15 further from topY, and field_3674 tilts the two sides by 0.24
            // with opposite signs.
            for (int side = -1; side <= 1; side += 2)
                for (int i = 0; i < 4; i++) {
                    float size = 1.6f - i * 0.32f;
                    class_630 horn = box(-size / 2f, -1.4f, -size / 2f, size, 1.6f, size);
                    horn.field_3657 = side * (width * 0.36f + i * 0.25f);
                    horn.field_3656 = topY - i * 1.15f;
                    horn.field_3655 = 0;
                    horn.field_3674 = side * 0.24f;
                    add(dstChildren, horns, "horn_" + side + "_" + i, horn);
                }
        }

        @Override
        public void method_2819(Pose state) {
            // The source must be posed first because the binding loop reads its transforms;
            // otherwise mirrors would copy whatever pose it held before.
            source.method_2819(state.player);
            for (var binding : bindings) {
                binding.target.method_32085(binding.source.method_32084());
                binding.target.field_3665 = binding.source.field_3665;
            }
            var cfg = VisualsByDaldebex.config().module("armorfx");
            // The stride spreads the shown motes across parts: 48 available and 4 requested gives
            // stride 12, lighting indices 0, 12, 24 and 36. With zero requested the assigned test
            // below hides every mote.
            int available = motes.size(), stride = state.motes == 0 ? available + 1 : Math.max(1, available / state.motes);
            int assigned = 0;
            // Unknown names fall back to type 2; the type later stretches field_37939 by 2.5 for
            // type 0 and by 0.5 for type 2.
            int type = switch (cfg.text("auraType")) {
                case "Energy" -> 0;
                case "Smoke" -> 1;
                case "Frost" -> 3;
                case "Embers" -> 4;
                case "Void particles" -> 5;
                default -> 2;
            };
            for (var mote : motes) {
                var part = mote.part;
                // Every mote stays hidden when the pass is not an aura pass, so the attachment
                // pass never draws motes.
                part.field_3665 = state.aura && assigned < state.motes && mote.index % stride == 0;
                if (!part.field_3665) continue;
                assigned++;
                // life is a 0 to 1 phase: time scaled by auraSpeed, shifted 0.618 per index so
                // neighbours are out of step, plus a per-entity shift from field_53528 on
                // class_10055 states.
                double life = (state.time * cfg.number("auraSpeed") * 0.3 + mote.index * 0.618
                        + (state.player instanceof class_10055 player ? player.field_53528 : 0) * 0.013) % 1;
                // Java's % keeps the dividend's sign, so a negative sum gives a negative phase;
                // adding 1 folds it back into 0 to 1.
                if (life < 0) life += 1;
                var h = mote.head;
                // Motes circle the cuboid's centre on an ellipse 0.65 beyond its half-extents,
                // each index turned 2.39996 radians from the previous one.
                float angle = (float) (mote.index * 2.39996 + state.time * 0.17);
                float radiusX = (h.field_3648 - h.field_3645) * 0.5f + 0.65f, radiusZ = (h.field_3646 - h.field_3643) * 0.5f + 0.65f;
                part.field_3657 = (h.field_3645 + h.field_3648) * 0.5f + (float) Math.cos(angle) * radiusX;
                part.field_3655 = (h.field_3643 + h.field_3646) * 0.5f + (float) Math.sin(angle) * radiusZ;
                // Height moves from field_3647 toward field_3644 as life grows, plus a drift of up
                // to 2 units whose sign flips for type 3.
                part.field_3656 = (float) (h.field_3647 - (h.field_3647 - h.field_3644) * life - (type == 3 ? -1 : 1) * life * 2.0);
                // sin(pi * life) grows each mote from zero to full size at mid-life and back to
                // zero as the phase wraps, hiding its jump back to the start.
                float size = (float) (cfg.number("auraSize") * 16 * Math.sin(Math.PI * life));
                if (type == 1) size *= 1.8f;
                part.field_37940 = part.field_37938 = size;
                part.field_37939 = type == 0 ? size * 2.5f : (type == 2 ? size * 0.5f : size);
                part.field_3654 = part.field_3675 = (float) (state.time * 0.3 + mote.index);
                part.field_3674 = type == 3 ? (float) (Math.PI / 4.0) : 0;
            }
            // Each pass shows only its own group: the aura pass carries attachment 0 and hides
            // crowns and horns, and origins appear only in a debug pose.
            crowns.forEach(p -> p.field_3665 = state.attachment == 1);
            horns.forEach(p -> p.field_3665 = state.attachment == 2);
            origins.forEach(p -> p.field_3665 = state.debug);
        }
    }

    /**
     * Keyed by model identity and capped at 32 in submit; models past the cap stay undecorated
     * until reload clears it.
     */
    private static final Map<class_3879<?>, Decoration> CACHE = new IdentityHashMap<>();
    /**
     * Entity-and-slot keys already handled this frame.
     */
    private static final Set<Long> SEEN = new HashSet<>();
    /**
     * Motes left for the whole frame across all entities.
     */
    private static int budget = 192;

    private static void add(Map<String, class_630> map, List<class_630> list, String name, class_630 part) {
        map.put("armorfx_" + name, part);
        list.add(part);
    }

    /**
     * A single-cuboid part at offset (x, y, z) with size (w, h, d), every class_2350 face enabled
     * and no children.
     */
    private static class_630 box(float x, float y, float z, float w, float h, float d) {
        return new class_630(List.of(new class_630.class_628(0, 0, x, y, z, w, h, d, 0, 0, 0, false, 4, 2, EnumSet.allOf(class_2350.class))), Map.of());
    }

    public static void beginFrame() {
        budget = 192;
        SEEN.clear();
    }

    public static void reload() {
        CACHE.clear();
        beginFrame();
    }

    public static void submit(class_11785 queue, class_3879<?> model, class_10034 state, class_4587 matrices, int light, class_1799 stack, class_5321<class_10394> asset) {
        // First-person arm states from ArmorFXFirstPerson are never decorated.
        if (state instanceof ArmorFXFirstPerson.State) return;
        var cfg = VisualsByDaldebex.config().module("armorfx");
        if (ArmorFXCompatibility.basic()) return;
        int tier = ArmorFXPolicy.lod(state.field_53332, cfg.flag("lod"));
        var equippable = stack.method_58694(class_9334.field_54196);
        if (equippable == null) return;
        // Entity id shifted left 8 bits with the slot ordinal in the low byte; entity 5 in slot
        // ordinal 3 gives 1283.
        long identity = ((long) ArmorFXRenderer.entityId(state) << 8) | equippable.comp_3174().ordinal();
        // The key is recorded before the LOD and quality checks, so a skipped piece still blocks
        // repeats for that entity and slot this frame.
        if (!SEEN.add(identity)) return;
        if (tier >= 2 || cfg.text("quality").equals("Low")) return;

        // Crown or horns apply only to the field_6169 slot, matching build, which adds them only
        // under the head part.
        int attachmentCode = equippable.comp_3174() == class_1304.field_6169
                ? switch (cfg.text("attachment")) { case "Crown" -> 1; case "Horns" -> 2; default -> 0; }
                : 0;
        // Without the aura, a piece that ArmorFXPolicy.wear rates past 0.9 still gets one spark
        // mote when both durability flags are on.
        boolean vanilla = cfg.flag("durabilityEnabled") && cfg.flag("durabilitySparks") && ArmorFXPolicy.wear(stack.method_7919(), stack.method_7936()) > 0.9;
        int requested = cfg.flag("auraEnabled") ? Math.min(8, cfg.integer("auraAmount")) : (vanilla ? 1 : 0);
        if (cfg.flag("combatCrit") && ArmorFXRenderer.combatPulse(state) > 0.03f) requested = Math.max(requested, 2);
        // Medium allows 2; High allows 4, or 2 at tier 1; any other value only caps tier 1 at 2.
        // auraAmount 6 at High and tier 0 gives 4; with 3 budget left, 3 motes are shown and the
        // budget reaches 0.
        requested = switch (cfg.text("quality")) { case "Medium" -> Math.min(requested, 2); case "High" -> Math.min(requested, tier == 1 ? 2 : 4); default -> { if (tier == 1) yield Math.min(requested, 2); yield requested; } };
        int motes = Math.min(requested, budget);
        // The budget is spent before the cache lookup, so a model refused by a full cache still
        // uses its share.
        budget -= motes;
        boolean diagnostic = false;
        if (motes == 0 && attachmentCode == 0 && !diagnostic) return;

        var decoration = CACHE.get(model);
        if (decoration == null) {
            if (CACHE.size() >= 32) return;
            decoration = new Decoration(model);
            CACHE.put(model, decoration);
        }
        double time = ArmorFXResources.time();
        if (attachmentCode != 0 || diagnostic)
            queue.method_73490(decoration, new Pose(state, time, 0, attachmentCode, diagnostic, false), matrices,
                    class_12249.method_75994(class_2960.method_60655("visualbyaxolbtc", "textures/armorfx/white.png")), light,
                    class_4608.field_21444, cfg.color("attachmentColor"), null, 0, null);
        if (motes > 0) {
            // Smoke draws at 0.35 of auraOpacity.
            int color = Colors.alpha(cfg.color("auraColor"), cfg.number("auraOpacity") * (cfg.text("auraType").equals("Smoke") ? 0.35 : 1));
            queue.method_73490(decoration, new Pose(state, time, motes, 0, false, true), matrices,
                    class_12249.method_76016(class_2960.method_60655("visualbyaxolbtc", "textures/armorfx/mote.png")), light,
                    class_4608.field_21444, color, null, 0, null);
        }
    }

    private ArmorFXAttachments() {}
}
