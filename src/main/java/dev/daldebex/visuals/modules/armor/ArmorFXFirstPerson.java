/*
 * Draws the player's chest-slot armor over the first-person arm. The constructor builds a slim or
 * wide player model from the context and keeps copies of both arms, each wrapped in a one-part
 * model. render copies the native arm's current pose into a State, checks the equipped item and
 * ArmorFXRenderer.eligible, then hands the state and matching arm model to the renderer. State is
 * its own subclass so ArmorFXAttachments.submit can recognise and skip first-person renders.
 */
package dev.daldebex.visuals.modules.armor;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.mixins.ArmorFXModelLayersAccessor;
import dev.daldebex.visuals.mixins.ArmorFXModelPartAccessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_10055;
import net.minecraft.class_10186;
import net.minecraft.class_10197;
import net.minecraft.class_11659;
import net.minecraft.class_11677;
import net.minecraft.class_12249;
import net.minecraft.class_1304;
import net.minecraft.class_310;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_5601;
import net.minecraft.class_5602;
import net.minecraft.class_5603;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_9334;

/** Renders equipped chest armor over the first-person arm using the native arm pose. */
public final class ArmorFXFirstPerson {
    public static final class State extends class_10055 {
        final class_5603 pose;
        State(class_5603 pose) { this.pose = pose; }
    }

    private static final class ArmModel extends class_3879<State> {
        final class_630 arm;
        ArmModel(class_630 arm) { super(new class_630(List.of(), Map.of("arm", arm)), class_12249::method_75966); this.arm = arm; }
        /**
         * Each setup applies the captured native pose and sets field_3665, so the copy follows the
         * native arm every frame.
         */
        @Override public void method_2819(State state) { arm.method_32085(state.pose); arm.field_3665 = true; }
    }

    private final class_10197 renderer;
    private final ArmModel right, left;

    public ArmorFXFirstPerson(class_5617.class_5618 context, boolean slim) {
        renderer = context.method_64072();
        class_11677<class_5601> layers = slim ? ArmorFXModelLayersAccessor.armorfx$slim() : class_5602.field_61701;
        var model = new class_591(context.method_32167(layers.comp_4543()), slim);
        // Copy each arm so per-render pose and visibility changes don't touch the shared model parts.
        right = new ArmModel(copy(model.field_3401));
        left = new ArmModel(copy(model.field_27433));
    }

    /**
     * Rebuilds the child tree recursively with new parts under the same names, then applies the
     * source's method_41921 result through method_41918 before method_41923.
     */
    private static class_630 copy(class_630 source) {
        var access = (ArmorFXModelPartAccessor) source;
        var children = new HashMap<String, class_630>();
        access.armorfx$children().forEach((name, child) -> children.put(name, copy(child)));
        var copy = new class_630(access.armorfx$cuboids(), children);
        copy.method_41918(source.method_41921());
        copy.method_41923();
        return copy;
    }

    public void render(class_4587 matrices, class_11659 queue, int light, class_630 nativeArm, boolean isRight) {
        var client = class_310.method_1551();
        // Nothing is drawn without a player, while method_5767 is true, or with the module off.
        if (client.field_1724 == null || client.field_1724.method_5767() || !VisualsByDaldebex.config().on("armorfx")) return;
        var cfg = VisualsByDaldebex.config().module("armorfx");
        if (!cfg.flag("firstPerson")) return;
        var stack = client.field_1724.method_6118(class_1304.field_6174);
        var equippable = stack.method_58694(class_9334.field_54196);
        if (equippable == null) return;
        // The item must be equippable in the field_6174 slot and name an asset.
        if (equippable.comp_3174() != class_1304.field_6174 || equippable.comp_3176().isEmpty()) return;
        var state = new State(nativeArm.method_32084());
        // The state gets the player's id and the stack before the eligibility check runs on it.
        state.field_53528 = client.field_1724.method_5628();
        state.field_53418 = stack;
        var asset = equippable.comp_3176().get();
        if (!ArmorFXRenderer.eligible(state, class_10186.class_10190.field_54125, asset)) return;
        renderer.method_64077(class_10186.class_10190.field_54125, asset, isRight ? right : left,
                state, stack, matrices, queue, light, 0);
    }
}
